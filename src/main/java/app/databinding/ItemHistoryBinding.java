/*
 * Forwards the component and root view to PlainBinding; nothing else is kept.
 */
package app.databinding;

/** Binding of res/layout/item_history.xml, which binds nothing. */
public class ItemHistoryBinding extends PlainBinding {
    public ItemHistoryBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
