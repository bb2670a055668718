package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_badges_group.xml, which binds nothing.
 */
public class ItemBadgesGroupBinding extends PlainBinding {

    public ItemBadgesGroupBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
