package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_challenge.xml, which binds nothing.
 */
public class ItemChallengeBinding extends PlainBinding {

    public ItemChallengeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
