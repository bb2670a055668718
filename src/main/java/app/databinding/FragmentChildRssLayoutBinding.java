/*
 * Passes its component and root view straight to PlainBinding and resolves no views of its own.
 */
package app.databinding;

/** Binding of res/layout/fragment_child_rss_layout.xml, which binds nothing. */
public class FragmentChildRssLayoutBinding extends PlainBinding {
    public FragmentChildRssLayoutBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
