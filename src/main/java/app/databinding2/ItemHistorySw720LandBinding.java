package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw720dp-land/item_history.xml, which binds nothing.
 */
public class ItemHistorySw720LandBinding extends PlainBinding {

    public ItemHistorySw720LandBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
