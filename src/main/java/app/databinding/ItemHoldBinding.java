/*
 * Wraps this layout's root view in a binding with nothing else stored.
 */
package app.databinding;

/** Binding of res/layout/item_hold.xml, which binds nothing. */
public class ItemHoldBinding extends PlainBinding {
    public ItemHoldBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
