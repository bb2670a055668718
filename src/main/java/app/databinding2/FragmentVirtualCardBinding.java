package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_virtual_card.xml, which binds nothing.
 */
public class FragmentVirtualCardBinding extends PlainBinding {

    public FragmentVirtualCardBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
