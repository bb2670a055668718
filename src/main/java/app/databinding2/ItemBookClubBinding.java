package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_book_club.xml, which binds nothing.
 */
public class ItemBookClubBinding extends PlainBinding {

    public ItemBookClubBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
