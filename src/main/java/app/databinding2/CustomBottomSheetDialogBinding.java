package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/custom_bottom_sheet_dialog.xml, which binds nothing.
 */
public class CustomBottomSheetDialogBinding extends PlainBinding {

    public CustomBottomSheetDialogBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
