package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_sleeping.xml, which binds nothing.
 */
public class ViewSleepingBinding extends PlainBinding {

    public ViewSleepingBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
