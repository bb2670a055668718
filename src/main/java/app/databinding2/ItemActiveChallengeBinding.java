package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_active_challenge.xml, which binds nothing.
 */
public class ItemActiveChallengeBinding extends PlainBinding {

    public ItemActiveChallengeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
