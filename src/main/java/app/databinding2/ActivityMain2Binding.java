package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_main2.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class ActivityMain2Binding extends PlainBinding {

    public ActivityMain2Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
