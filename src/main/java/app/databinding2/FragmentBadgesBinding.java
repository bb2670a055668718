package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_badges.xml, which binds nothing.
 */
public class FragmentBadgesBinding extends PlainBinding {

    public FragmentBadgesBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
