package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_challenges_main_tablet.xml, which binds nothing.
 */
public class FragmentChallengesMainTabletBinding extends PlainBinding {

    public FragmentChallengesMainTabletBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
