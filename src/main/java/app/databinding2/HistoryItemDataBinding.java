package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/history_item_data_layout.xml, which binds nothing.
 */
public class HistoryItemDataBinding extends PlainBinding {

    public HistoryItemDataBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
