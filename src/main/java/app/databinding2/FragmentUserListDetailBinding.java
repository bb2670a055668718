package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_user_list_detail.xml, which binds nothing.
 */
public class FragmentUserListDetailBinding extends PlainBinding {

    public FragmentUserListDetailBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
