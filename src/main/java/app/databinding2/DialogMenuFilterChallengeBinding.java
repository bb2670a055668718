package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/dialog_menu_filter_challenge.xml, which binds nothing.
 */
public class DialogMenuFilterChallengeBinding extends PlainBinding {

    public DialogMenuFilterChallengeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
