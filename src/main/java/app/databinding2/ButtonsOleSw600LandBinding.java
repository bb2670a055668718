package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp-land/buttons_ole.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class ButtonsOleSw600LandBinding extends PlainBinding {

    public ButtonsOleSw600LandBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
