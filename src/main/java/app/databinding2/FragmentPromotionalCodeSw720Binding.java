package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw720dp/fragment_promotional_code.xml, which binds nothing.
 */
public class FragmentPromotionalCodeSw720Binding extends PlainBinding {

    public FragmentPromotionalCodeSw720Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
