package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_change_password.xml, which binds nothing.
 */
public class FragmentChangePasswordBinding extends PlainBinding {

    public FragmentChangePasswordBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
