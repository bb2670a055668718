/*
 * Wraps this layout's root view in a binding that exposes no views or variables.
 */
package app.databinding;

/** Binding of res/layout/item_badge.xml, which binds nothing. */
public class ItemBadgeBinding extends PlainBinding {
    public ItemBadgeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
