package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_user_group.xml, which binds nothing.
 */
public class ItemUserGroupBinding extends PlainBinding {

    public ItemUserGroupBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
