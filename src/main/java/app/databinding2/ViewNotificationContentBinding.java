package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_notification_content.xml, which binds nothing.
 */
public class ViewNotificationContentBinding extends PlainBinding {

    public ViewNotificationContentBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
