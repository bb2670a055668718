package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/item_hold.xml, which binds nothing.
 */
public class ItemHoldLargeBinding extends PlainBinding {

    public ItemHoldLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
