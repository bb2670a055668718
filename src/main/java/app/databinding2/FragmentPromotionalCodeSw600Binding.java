package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp/fragment_promotional_code.xml, which binds nothing.
 */
public class FragmentPromotionalCodeSw600Binding extends PlainBinding {

    public FragmentPromotionalCodeSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
