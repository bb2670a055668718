/*
 * A bare PlainBinding subclass with no fields, whose constructor simply forwards both arguments to
 * the superclass.
 */
package app.databinding;

/** Binding of res/layout/view_notification_list.xml, which binds nothing. */
public class ViewNotificationListBinding extends PlainBinding {
    public ViewNotificationListBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
