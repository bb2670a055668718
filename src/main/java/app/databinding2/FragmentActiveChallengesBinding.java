package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_active_challenges.xml, which binds nothing.
 */
public class FragmentActiveChallengesBinding extends PlainBinding {

    public FragmentActiveChallengesBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
