package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_changed_pass.xml, which binds nothing.
 */
public class ActivityChangedPassBinding extends PlainBinding {

    public ActivityChangedPassBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
