/*
 * Wraps the row root in a PlainBinding, which keeps only one pending-bind flag.
 */
package app.databinding;

/** Binding of res/layout/list_item_purchase_suggest.xml, which binds nothing. */
public class ListItemPurchaseSuggestBinding extends PlainBinding {
    /**
     * All of the setup happens in PlainBinding's constructor.
     */
    public ListItemPurchaseSuggestBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
