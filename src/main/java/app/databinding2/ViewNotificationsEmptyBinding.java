package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_notifications_empty.xml, which binds nothing.
 */
public class ViewNotificationsEmptyBinding extends PlainBinding {

    public ViewNotificationsEmptyBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
