/*
 * Holds nothing of its own; the constructor gives the data binding component and view to
 * PlainBinding.
 */
package app.databinding;

/** Binding of res/layout-sw720dp-land/history_item_data_layout.xml, which binds nothing. */
public class HistoryItemDataSw720LandBinding extends PlainBinding {
    public HistoryItemDataSw720LandBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
