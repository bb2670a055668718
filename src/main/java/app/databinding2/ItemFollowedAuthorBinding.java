package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_followed_author.xml, which binds nothing.
 */
public class ItemFollowedAuthorBinding extends PlainBinding {

    public ItemFollowedAuthorBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
