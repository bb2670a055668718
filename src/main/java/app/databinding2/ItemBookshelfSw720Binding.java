package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw720dp/item_bookshelf.xml, which binds nothing.
 */
public class ItemBookshelfSw720Binding extends PlainBinding {

    public ItemBookshelfSw720Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
