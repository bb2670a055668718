package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_date_picker_dialog.xml, which binds nothing.
 */
public class FragmentDatePickerDialogBinding extends PlainBinding {

    public FragmentDatePickerDialogBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
