package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/item_bookshelf.xml, which binds nothing.
 */
public class ItemBookshelfLargeBinding extends PlainBinding {

    public ItemBookshelfLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
