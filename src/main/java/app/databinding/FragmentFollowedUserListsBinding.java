/*
 * Keeps no fields and no id map, only a constructor forwarding to PlainBinding with the component
 * and view.
 */
package app.databinding;

/** Binding of res/layout/fragment_followed_user_lists.xml, which binds nothing. */
public class FragmentFollowedUserListsBinding extends PlainBinding {
    public FragmentFollowedUserListsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
