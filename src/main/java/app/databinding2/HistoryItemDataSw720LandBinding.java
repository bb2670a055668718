package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw720dp-land/history_item_data_layout.xml, which binds nothing.
 */
public class HistoryItemDataSw720LandBinding extends PlainBinding {

    public HistoryItemDataSw720LandBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
