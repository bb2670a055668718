package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_user_group_list.xml, which binds nothing.
 */
public class FragmentUserGroupListBinding extends PlainBinding {

    public FragmentUserGroupListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
