package app.databinding;

/** Binding of res/layout/fragment_user_group_list.xml, which binds nothing. */
public class FragmentUserGroupListBinding extends PlainBinding {
    public FragmentUserGroupListBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
