/*
 * Hands the component and root view to PlainBinding untouched, with no view lookups or variables
 * added on top.
 */
package app.databinding;

/** Binding of res/layout/fragment_settings.xml, which binds nothing. */
public class FragmentSettingsBinding extends PlainBinding {
    public FragmentSettingsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
