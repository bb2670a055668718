package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/activity_edit_user_list.xml, which binds nothing.
 */
public class ActivityEditUserListLargeBinding extends PlainBinding {

    public ActivityEditUserListLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
