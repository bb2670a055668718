package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_challenges_main.xml, which binds nothing.
 */
public class FragmentChallengesMainBinding extends PlainBinding {

    public FragmentChallengesMainBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
