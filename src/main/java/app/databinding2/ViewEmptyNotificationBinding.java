package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_empty_notification.xml, which binds nothing.
 */
public class ViewEmptyNotificationBinding extends PlainBinding {

    public ViewEmptyNotificationBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
