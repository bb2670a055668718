package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_history.xml, which binds nothing.
 */
public class ItemHistoryBinding extends PlainBinding {

    public ItemHistoryBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
