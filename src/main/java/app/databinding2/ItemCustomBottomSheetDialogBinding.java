package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_custom_bottom_sheet_dialog.xml, which binds nothing.
 */
public class ItemCustomBottomSheetDialogBinding extends PlainBinding {

    public ItemCustomBottomSheetDialogBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
