/*
 * Hands the component and root view to PlainBinding and stores nothing else.
 */
package app.databinding;

/** Binding of res/layout/item_record_adapter.xml, which binds nothing. */
public class ItemRecordAdapterBinding extends PlainBinding {
    public ItemRecordAdapterBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
