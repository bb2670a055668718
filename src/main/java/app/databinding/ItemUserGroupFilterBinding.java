/*
 * Wraps this filter row's root view in a binding that exposes no views or variables.
 */
package app.databinding;

/** Binding of res/layout/item_user_group_filter.xml, which binds nothing. */
public class ItemUserGroupFilterBinding extends PlainBinding {
    public ItemUserGroupFilterBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
