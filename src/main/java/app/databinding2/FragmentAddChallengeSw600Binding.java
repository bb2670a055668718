package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp/fragment_add_challenge.xml, which binds nothing.
 */
public class FragmentAddChallengeSw600Binding extends PlainBinding {

    public FragmentAddChallengeSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
