/*
 * Extends PlainBinding, not FragmentNotificationBinding, so the two are unrelated beyond that
 * base; the constructor only forwards.
 */
package app.databinding;

/** Binding of res/layout-sw600dp/fragment_notification.xml, which binds nothing. */
public class FragmentNotificationSw600Binding extends PlainBinding {
    public FragmentNotificationSw600Binding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
