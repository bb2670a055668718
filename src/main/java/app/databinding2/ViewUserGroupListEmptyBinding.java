package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_user_group_list_empty.xml, which binds nothing.
 */
public class ViewUserGroupListEmptyBinding extends PlainBinding {

    public ViewUserGroupListEmptyBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
