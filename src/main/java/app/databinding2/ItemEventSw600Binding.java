package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp/item_event.xml, which binds nothing.
 */
public class ItemEventSw600Binding extends PlainBinding {

    public ItemEventSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
