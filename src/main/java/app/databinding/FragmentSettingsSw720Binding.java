/*
 * Forwards this layout variant's component and root view to PlainBinding as they are, storing no
 * views or variables here.
 */
package app.databinding;

/** Binding of res/layout-sw720dp/fragment_settings.xml, which binds nothing. */
public class FragmentSettingsSw720Binding extends PlainBinding {
    public FragmentSettingsSw720Binding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
