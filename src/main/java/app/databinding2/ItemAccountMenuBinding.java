package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_account_menu.xml, which binds nothing.
 */
public class ItemAccountMenuBinding extends PlainBinding {

    public ItemAccountMenuBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
