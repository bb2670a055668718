package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_select_library.xml, which binds nothing.
 */
public class ItemSelectLibraryBinding extends PlainBinding {

    public ItemSelectLibraryBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
