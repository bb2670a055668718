package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_user_groups.xml, which binds nothing.
 */
public class FragmentUserGroupsBinding extends PlainBinding {

    public FragmentUserGroupsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
