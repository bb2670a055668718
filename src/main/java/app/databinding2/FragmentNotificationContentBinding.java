package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_notification_content.xml, which binds nothing.
 */
public class FragmentNotificationContentBinding extends PlainBinding {

    public FragmentNotificationContentBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
