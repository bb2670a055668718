package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_gamification.xml, which binds nothing.
 */
public class FragmentGamificationBinding extends PlainBinding {

    public FragmentGamificationBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
