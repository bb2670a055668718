/*
 * Inherits every field and setViewModel from ButtonsOleBinding without changes.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of res/layout-sw600dp-land/buttons_ole.xml: the views of ButtonsOleBinding. */
public class ButtonsOleSw600LandBinding extends ButtonsOleBinding {

    public ButtonsOleSw600LandBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
