/*
 * Passes this layout variant's component and root view unchanged to PlainBinding, declaring no
 * views or variables of its own.
 */
package app.databinding;

/** Binding of res/layout-sw600dp/fragment_settings.xml, which binds nothing. */
public class FragmentSettingsSw600Binding extends PlainBinding {
    public FragmentSettingsSw600Binding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
