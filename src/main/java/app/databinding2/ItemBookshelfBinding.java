package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_bookshelf.xml, which binds nothing.
 */
public class ItemBookshelfBinding extends PlainBinding {

    public ItemBookshelfBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
