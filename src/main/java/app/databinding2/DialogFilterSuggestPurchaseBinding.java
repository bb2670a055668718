package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/dialog_filter_suggest_purchase.xml, which binds nothing.
 */
public class DialogFilterSuggestPurchaseBinding extends PlainBinding {

    public DialogFilterSuggestPurchaseBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
