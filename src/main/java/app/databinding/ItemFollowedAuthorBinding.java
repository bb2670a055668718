/*
 * Passes the component and root view to PlainBinding and adds no fields.
 */
package app.databinding;

/** Binding of res/layout/item_followed_author.xml, which binds nothing. */
public class ItemFollowedAuthorBinding extends PlainBinding {
    public ItemFollowedAuthorBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
