package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_user_group_filter.xml, which binds nothing.
 */
public class ItemUserGroupFilterBinding extends PlainBinding {

    public ItemUserGroupFilterBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
