package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp/fragment_notification.xml, which binds nothing.
 */
public class FragmentNotificationSw600Binding extends PlainBinding {

    public FragmentNotificationSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
