package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/buttons_ole.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class ButtonsOleBinding extends PlainBinding {

    public ButtonsOleBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
