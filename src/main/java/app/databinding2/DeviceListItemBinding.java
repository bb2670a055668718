package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/device_list_item_layout.xml, which binds nothing.
 */
public class DeviceListItemBinding extends PlainBinding {

    public DeviceListItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
