package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_recover_password.xml, which binds nothing.
 */
public class ViewRecoverPasswordBinding extends PlainBinding {

    public ViewRecoverPasswordBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
