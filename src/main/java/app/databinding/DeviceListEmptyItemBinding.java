/*
 * Holds only the empty row's root through PlainBinding, and nothing in it is found by id or set.
 */
package app.databinding;

/** Binding of res/layout/device_list_empty_item_layout.xml, which binds nothing. */
public class DeviceListEmptyItemBinding extends PlainBinding {
    public DeviceListEmptyItemBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
