/*
 * Declares only a constructor forwarding the component and root view to PlainBinding, so no views
 * are exposed.
 */
package app.databinding;

/** Binding of res/layout/fragment_notification.xml, which binds nothing. */
public class FragmentNotificationBinding extends PlainBinding {
    public FragmentNotificationBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
