/*
 * Forwards the component and root view to PlainBinding as they are; no views or variables are
 * looked up here.
 */
package app.databinding;

/** Binding of res/layout/fragment_search_word.xml, which binds nothing. */
public class FragmentSearchWordBinding extends PlainBinding {
    public FragmentSearchWordBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
