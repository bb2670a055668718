package app.databinding;

/** Binding of res/layout/history_item_dates_layout.xml, which binds nothing. */
public class HistoryItemDatesLayoutBinding extends PlainBinding {
    public HistoryItemDatesLayoutBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
