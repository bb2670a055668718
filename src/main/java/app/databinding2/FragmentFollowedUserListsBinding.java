package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_followed_user_lists.xml, which binds nothing.
 */
public class FragmentFollowedUserListsBinding extends PlainBinding {

    public FragmentFollowedUserListsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
