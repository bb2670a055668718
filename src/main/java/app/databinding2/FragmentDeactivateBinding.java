package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_deactivate.xml, which binds nothing.
 */
public class FragmentDeactivateBinding extends PlainBinding {

    public FragmentDeactivateBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
