package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_own_user_lists.xml, which binds nothing.
 */
public class FragmentOwnUserListsBinding extends PlainBinding {

    public FragmentOwnUserListsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
