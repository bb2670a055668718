/*
 * Adds nothing to its parent; the parent's id map finds the same views in this layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of res/layout-sw1080dp/buttons_ole.xml: the views of ButtonsOleBinding. */
public class ButtonsOleSw1080Binding extends ButtonsOleBinding {

    public ButtonsOleSw1080Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
