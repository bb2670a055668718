package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/list_item_purchase_suggest.xml, which binds nothing.
 */
public class ListItemPurchaseSuggestBinding extends PlainBinding {

    public ListItemPurchaseSuggestBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
