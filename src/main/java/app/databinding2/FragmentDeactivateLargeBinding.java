package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/fragment_deactivate.xml, which binds nothing.
 */
public class FragmentDeactivateLargeBinding extends PlainBinding {

    public FragmentDeactivateLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
