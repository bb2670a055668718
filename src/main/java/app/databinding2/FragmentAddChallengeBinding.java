package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_add_challenge.xml, which binds nothing.
 */
public class FragmentAddChallengeBinding extends PlainBinding {

    public FragmentAddChallengeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
