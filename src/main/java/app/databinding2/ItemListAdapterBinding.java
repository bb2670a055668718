package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_list_adapter.xml, which binds nothing.
 */
public class ItemListAdapterBinding extends PlainBinding {

    public ItemListAdapterBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
