package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/create_challenge_card_view.xml, which binds nothing.
 */
public class CreateChallengeCardViewBinding extends PlainBinding {

    public CreateChallengeCardViewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
