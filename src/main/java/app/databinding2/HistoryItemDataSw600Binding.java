package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp/history_item_data_layout.xml, which binds nothing.
 */
public class HistoryItemDataSw600Binding extends PlainBinding {

    public HistoryItemDataSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
