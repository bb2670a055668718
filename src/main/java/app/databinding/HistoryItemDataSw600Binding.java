/*
 * Declares no members beyond a constructor that passes the component and view up to PlainBinding.
 */
package app.databinding;

/** Binding of res/layout-sw600dp/history_item_data_layout.xml, which binds nothing. */
public class HistoryItemDataSw600Binding extends PlainBinding {
    public HistoryItemDataSw600Binding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
