package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_history_challenges.xml, which binds nothing.
 */
public class FragmentHistoryChallengesBinding extends PlainBinding {

    public FragmentHistoryChallengesBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
