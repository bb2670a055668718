package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/item_challenge.xml, which binds nothing.
 */
public class ItemChallengeLargeBinding extends PlainBinding {

    public ItemChallengeLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
