/*
 * Reuses ButtonsOleBinding's mapping as is, so both spacers resolve from this layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of res/layout-sw600dp/buttons_ole.xml: the views of ButtonsOleBinding. */
public class ButtonsOleSw600Binding extends ButtonsOleBinding {

    public ButtonsOleSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
