/*
 * Forwards the component and root view to PlainBinding; no view fields or variables are added
 * here.
 */
package app.databinding;

/** Binding of res/layout/item_badges_group.xml, which binds nothing. */
public class ItemBadgesGroupBinding extends PlainBinding {
    public ItemBadgesGroupBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
