/*
 * Forwards the component and root view to PlainBinding unchanged; the class declares no fields,
 * views or variables of its own.
 */
package app.databinding;

/** Binding of res/layout/fragment_settings_bookshelves.xml, which binds nothing. */
public class FragmentSettingsBookshelvesBinding extends PlainBinding {
    public FragmentSettingsBookshelvesBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
