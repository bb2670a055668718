/*
 * Passes the component and root view to PlainBinding and adds nothing of its own.
 */
package app.databinding;

/** Binding of res/layout/item_list_adapter.xml, which binds nothing. */
public class ItemListAdapterBinding extends PlainBinding {
    public ItemListAdapterBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
