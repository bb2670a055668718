/*
 * Binding with no views or variables of its own. Its constructor just passes the component and
 * root to PlainBinding.
 */
package app.databinding;

/** Binding of res/layout/view_empty_notification.xml, which binds nothing. */
public class ViewEmptyNotificationBinding extends PlainBinding {
    public ViewEmptyNotificationBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
