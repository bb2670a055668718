package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/layout_change_password.xml, which binds nothing.
 */
public class LayoutChangePasswordBinding extends PlainBinding {

    public LayoutChangePasswordBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
