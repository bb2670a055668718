package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_notifications_toolbar.xml, which binds nothing.
 */
public class ViewNotificationsToolbarBinding extends PlainBinding {

    public ViewNotificationsToolbarBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
