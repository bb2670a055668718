package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_promotional_code.xml, which binds nothing.
 */
public class FragmentPromotionalCodeBinding extends PlainBinding {

    public FragmentPromotionalCodeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
