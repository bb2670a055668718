package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_login.xml, which binds nothing.
 */
public class FragmentLoginBinding extends PlainBinding {

    public FragmentLoginBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
