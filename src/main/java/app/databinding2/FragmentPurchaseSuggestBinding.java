package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_purchase_suggest.xml, which binds nothing.
 */
public class FragmentPurchaseSuggestBinding extends PlainBinding {

    public FragmentPurchaseSuggestBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
