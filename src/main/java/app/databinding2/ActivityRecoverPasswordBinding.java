package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_recover_password.xml, which binds nothing.
 */
public class ActivityRecoverPasswordBinding extends PlainBinding {

    public ActivityRecoverPasswordBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
