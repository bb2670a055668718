package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_guest_login.xml, which binds nothing.
 */
public class FragmentGuestLoginBinding extends PlainBinding {

    public FragmentGuestLoginBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
