package app.databinding;

/** Binding of res/layout/fragment_user_list_detail.xml, which binds nothing. */
public class FragmentUserListDetailBinding extends PlainBinding {
    public FragmentUserListDetailBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
