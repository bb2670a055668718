package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_event.xml, which binds nothing.
 */
public class ItemEventBinding extends PlainBinding {

    public ItemEventBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
