/*
 * Passes the component and root view straight to PlainBinding and adds no fields, lookups or
 * variables of its own.
 */
package app.databinding;

/** Binding of res/layout/fragment_settings_holds.xml, which binds nothing. */
public class FragmentSettingsHoldsBinding extends PlainBinding {
    public FragmentSettingsHoldsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
