package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp/fragment_about.xml, which binds nothing.
 */
public class FragmentAboutSw600Binding extends PlainBinding {

    public FragmentAboutSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
