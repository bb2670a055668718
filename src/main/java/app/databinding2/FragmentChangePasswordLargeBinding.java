package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/fragment_change_password.xml, which binds nothing.
 */
public class FragmentChangePasswordLargeBinding extends PlainBinding {

    public FragmentChangePasswordLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
