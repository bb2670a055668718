package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_banner_challenge_active.xml, which binds nothing.
 */
public class FragmentBannerChallengeActiveBinding extends PlainBinding {

    public FragmentBannerChallengeActiveBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
