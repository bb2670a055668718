/*
 * Holds no view fields; the constructor just forwards its component and root view to PlainBinding.
 */
package app.databinding;

/** Binding of res/layout/fragment_own_user_lists.xml, which binds nothing. */
public class FragmentOwnUserListsBinding extends PlainBinding {
    public FragmentOwnUserListsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
