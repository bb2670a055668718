/*
 * Adds nothing to ItemBookshelfBinding; the constructor passes straight through, so this layout
 * must carry the same ten ids the parent maps.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/item_bookshelf: the same views and variables as the default layout's.
 */
public class ItemBookshelfLargeBinding extends ItemBookshelfBinding {

    public ItemBookshelfLargeBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
