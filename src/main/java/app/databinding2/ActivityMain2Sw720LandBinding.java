package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw720dp-land/activity_main2.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class ActivityMain2Sw720LandBinding extends PlainBinding {

    public ActivityMain2Sw720LandBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
