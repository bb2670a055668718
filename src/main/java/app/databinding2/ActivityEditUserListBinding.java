package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_edit_user_list.xml, which binds nothing.
 */
public class ActivityEditUserListBinding extends PlainBinding {

    public ActivityEditUserListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
