/*
 * Wraps the root of user_lists_item in PlainBinding, which keeps only a pending-bind flag.
 */
package app.databinding;

/** Binding of res/layout/user_lists_item.xml, which binds nothing. */
public class UserListsItemBinding extends PlainBinding {
    /**
     * PlainBinding's constructor does all of the setup.
     */
    public UserListsItemBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
