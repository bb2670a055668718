package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw1080dp/buttons_ole.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class ButtonsOleSw1080Binding extends PlainBinding {

    public ButtonsOleSw1080Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
