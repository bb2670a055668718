package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_notification_list.xml, which binds nothing.
 */
public class ViewNotificationListBinding extends PlainBinding {

    public ViewNotificationListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
