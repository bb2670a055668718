package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_on_boarding.xml, which binds nothing.
 */
public class ActivityOnBoardingBinding extends PlainBinding {

    public ActivityOnBoardingBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
