/*
 * Wraps the root of search_word_item_layout in PlainBinding, which keeps only a pending-bind flag.
 */
package app.databinding;

/** Binding of res/layout/search_word_item_layout.xml, which binds nothing. */
public class SearchWordItemLayoutBinding extends PlainBinding {
    /**
     * PlainBinding's constructor does all of the setup.
     */
    public SearchWordItemLayoutBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
