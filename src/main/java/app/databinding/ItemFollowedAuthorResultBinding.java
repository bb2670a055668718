/*
 * Wraps this result row's root view in a binding that exposes no views or variables.
 */
package app.databinding;

/** Binding of res/layout/item_followed_author_result.xml, which binds nothing. */
public class ItemFollowedAuthorResultBinding extends PlainBinding {
    public ItemFollowedAuthorResultBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
