package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_holds.xml, which binds nothing.
 */
public class FragmentHoldsBinding extends PlainBinding {

    public FragmentHoldsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
