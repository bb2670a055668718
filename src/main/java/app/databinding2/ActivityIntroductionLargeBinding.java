package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/activity_introduction_layout.xml, which binds nothing.
 */
public class ActivityIntroductionLargeBinding extends PlainBinding {

    public ActivityIntroductionLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
