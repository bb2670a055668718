package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_record_adapter.xml, which binds nothing.
 */
public class ItemRecordAdapterBinding extends PlainBinding {

    public ItemRecordAdapterBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
