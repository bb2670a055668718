package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-land/history_item_data_layout.xml, which binds nothing.
 */
public class HistoryItemDataLandBinding extends PlainBinding {

    public HistoryItemDataLandBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
