/*
 * Gives the component and root view straight to PlainBinding, which does all the work; this class
 * adds no fields.
 */
package app.databinding;

/** Binding of res/layout/fragment_select_library_list.xml, which binds nothing. */
public class FragmentSelectLibraryListBinding extends PlainBinding {
    public FragmentSelectLibraryListBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
