package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_followed_author_result.xml, which binds nothing.
 */
public class ItemFollowedAuthorResultBinding extends PlainBinding {

    public ItemFollowedAuthorResultBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
