/*
 * Gives this layout variant's component and root view to PlainBinding unchanged, with no views or
 * variables of its own.
 */
package app.databinding;

/** Binding of res/layout-large/fragment_settings.xml, which binds nothing. */
public class FragmentSettingsLargeBinding extends PlainBinding {
    public FragmentSettingsLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
