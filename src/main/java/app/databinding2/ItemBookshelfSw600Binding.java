package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp/item_bookshelf.xml, which binds nothing.
 */
public class ItemBookshelfSw600Binding extends PlainBinding {

    public ItemBookshelfSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
