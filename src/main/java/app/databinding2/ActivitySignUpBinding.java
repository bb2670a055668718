package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_sign_up.xml, which binds nothing.
 */
public class ActivitySignUpBinding extends PlainBinding {

    public ActivitySignUpBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
