package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_about.xml, which binds nothing.
 */
public class FragmentAboutBinding extends PlainBinding {

    public FragmentAboutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
