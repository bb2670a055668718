package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_sleeping_binding.xml, which binds nothing.
 */
public class ViewSleepingBindingBinding extends PlainBinding {

    public ViewSleepingBindingBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
