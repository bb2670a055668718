/*
 * Hands the component and root view to PlainBinding and declares no fields.
 */
package app.databinding;

/** Binding of res/layout-large/item_hold.xml, which binds nothing. */
public class ItemHoldLargeBinding extends PlainBinding {
    public ItemHoldLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
