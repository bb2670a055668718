package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_custom_bottom_lists_dialog.xml, which binds nothing.
 */
public class ItemCustomBottomListsDialogBinding extends PlainBinding {

    public ItemCustomBottomListsDialogBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
