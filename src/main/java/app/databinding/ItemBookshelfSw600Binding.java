/*
 * Only forwards to ItemBookshelfBinding, so this layout's views must use the same ten ids and
 * types that the parent's table and casts expect.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-sw600dp/item_bookshelf: the same views and variables as the default layout's.
 */
public class ItemBookshelfSw600Binding extends ItemBookshelfBinding {

    public ItemBookshelfSw600Binding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
