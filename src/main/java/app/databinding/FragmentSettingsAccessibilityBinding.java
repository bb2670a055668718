/*
 * Passes its component and root view on to PlainBinding unchanged and declares no views, variables
 * or bindings of its own.
 */
package app.databinding;

/** Binding of res/layout/fragment_settings_accessibility.xml, which binds nothing. */
public class FragmentSettingsAccessibilityBinding extends PlainBinding {
    public FragmentSettingsAccessibilityBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
