package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/history_item_dates_layout.xml, which binds nothing.
 */
public class HistoryItemDatesLayoutBinding extends PlainBinding {

    public HistoryItemDatesLayoutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
