package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_challenge_card_view.xml, which binds nothing.
 */
public class ItemChallengeCardViewBinding extends PlainBinding {

    public ItemChallengeCardViewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
