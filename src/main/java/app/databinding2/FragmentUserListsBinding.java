package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_user_lists.xml, which binds nothing.
 */
public class FragmentUserListsBinding extends PlainBinding {

    public FragmentUserListsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
