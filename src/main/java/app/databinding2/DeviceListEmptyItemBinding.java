package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/device_list_empty_item_layout.xml, which binds nothing.
 */
public class DeviceListEmptyItemBinding extends PlainBinding {

    public DeviceListEmptyItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
