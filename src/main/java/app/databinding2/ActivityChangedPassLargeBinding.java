package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/activity_changed_pass.xml, which binds nothing.
 */
public class ActivityChangedPassLargeBinding extends PlainBinding {

    public ActivityChangedPassLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
