package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_notification.xml, which binds nothing.
 */
public class FragmentNotificationBinding extends PlainBinding {

    public FragmentNotificationBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
