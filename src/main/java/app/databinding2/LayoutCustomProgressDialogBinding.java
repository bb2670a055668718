package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/layout_custom_progress_dialog.xml, which binds nothing.
 */
public class LayoutCustomProgressDialogBinding extends PlainBinding {

    public LayoutCustomProgressDialogBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
