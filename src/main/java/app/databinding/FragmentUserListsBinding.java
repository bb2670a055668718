package app.databinding;

/** Binding of res/layout/fragment_user_lists.xml, which binds nothing. */
public class FragmentUserListsBinding extends PlainBinding {
    public FragmentUserListsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
