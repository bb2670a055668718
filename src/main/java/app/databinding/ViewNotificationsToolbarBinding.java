/*
 * Binding without fields of its own. Its only constructor delegates the component and root to
 * PlainBinding.
 */
package app.databinding;

/** Binding of res/layout/view_notifications_toolbar.xml, which binds nothing. */
public class ViewNotificationsToolbarBinding extends PlainBinding {
    public ViewNotificationsToolbarBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
