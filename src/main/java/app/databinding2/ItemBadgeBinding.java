package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_badge.xml, which binds nothing.
 */
public class ItemBadgeBinding extends PlainBinding {

    public ItemBadgeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
