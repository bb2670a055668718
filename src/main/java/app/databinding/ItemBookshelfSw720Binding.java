/*
 * Inherits every field, setter and bind step from ItemBookshelfBinding; this layout therefore
 * needs the same ten view ids the parent looks up.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-sw720dp/item_bookshelf: the same views and variables as the default layout's.
 */
public class ItemBookshelfSw720Binding extends ItemBookshelfBinding {

    public ItemBookshelfSw720Binding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
