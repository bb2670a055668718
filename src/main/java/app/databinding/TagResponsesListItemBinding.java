/*
 * Wraps the root of tag_responses_list_item in PlainBinding, which keeps only a pending-bind flag.
 */
package app.databinding;

/** Binding of res/layout/tag_responses_list_item.xml, which binds nothing. */
public class TagResponsesListItemBinding extends PlainBinding {
    /**
     * PlainBinding's constructor does all of the setup.
     */
    public TagResponsesListItemBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
