/*
 * One constructor passes the component and root view on to PlainBinding; the class adds no fields.
 */
package app.databinding;

/** Binding of res/layout/fragment_notification_content.xml, which binds nothing. */
public class FragmentNotificationContentBinding extends PlainBinding {
    public FragmentNotificationContentBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
