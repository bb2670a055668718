/*
 * Holds no view fields or variables. Construction only forwards the component and root view to
 * PlainBinding.
 */
package app.databinding;

/** Binding of res/layout/view_notification_content.xml, which binds nothing. */
public class ViewNotificationContentBinding extends PlainBinding {
    public ViewNotificationContentBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
