package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_notification.xml, which binds nothing.
 */
public class ItemNotificationBinding extends PlainBinding {

    public ItemNotificationBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
