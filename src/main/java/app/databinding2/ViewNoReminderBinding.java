package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_no_reminder.xml, which binds nothing.
 */
public class ViewNoReminderBinding extends PlainBinding {

    public ViewNoReminderBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
