/*
 * No views or variables are bound here. All behaviour comes from PlainBinding, which receives both
 * constructor arguments.
 */
package app.databinding;

/** Binding of res/layout/view_notifications_empty.xml, which binds nothing. */
public class ViewNotificationsEmptyBinding extends PlainBinding {
    public ViewNotificationsEmptyBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
