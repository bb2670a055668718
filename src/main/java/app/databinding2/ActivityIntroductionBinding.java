package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_introduction_layout.xml, which binds nothing.
 */
public class ActivityIntroductionBinding extends PlainBinding {

    public ActivityIntroductionBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
