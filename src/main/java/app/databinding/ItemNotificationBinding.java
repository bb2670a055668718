/*
 * Wraps this row's root view in a binding that keeps no view references.
 */
package app.databinding;

/** Binding of res/layout/item_notification.xml, which binds nothing. */
public class ItemNotificationBinding extends PlainBinding {
    public ItemNotificationBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
