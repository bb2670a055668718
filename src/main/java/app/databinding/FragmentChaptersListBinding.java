/*
 * Its one constructor forwards the component and root view to PlainBinding; no views are looked up
 * here.
 */
package app.databinding;

/** Binding of res/layout/fragment_chapters_list.xml, which binds nothing. */
public class FragmentChaptersListBinding extends PlainBinding {
    public FragmentChaptersListBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
