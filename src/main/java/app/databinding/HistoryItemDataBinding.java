package app.databinding;

/** Binding of res/layout/history_item_data_layout.xml, which binds nothing. */
public class HistoryItemDataBinding extends PlainBinding {
    public HistoryItemDataBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
