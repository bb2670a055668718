/*
 * Adds nothing to PlainBinding: the constructor hands the component and root view straight to it.
 */
package app.databinding;

/** Binding of res/layout/view_no_reminder.xml, which binds nothing. */
public class ViewNoReminderBinding extends PlainBinding {
    public ViewNoReminderBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
