package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_hold.xml, which binds nothing.
 */
public class ItemHoldBinding extends PlainBinding {

    public ItemHoldBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
