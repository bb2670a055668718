package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/user_lists_item.xml, which binds nothing.
 */
public class UserListsItemBinding extends PlainBinding {

    public UserListsItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
