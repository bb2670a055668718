package app.databinding;

/** Binding of res/layout-land/history_item_data_layout.xml, which binds nothing. */
public class HistoryItemDataLandBinding extends PlainBinding {
    public HistoryItemDataLandBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
