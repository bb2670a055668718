package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_invitations.xml, which binds nothing.
 */
public class FragmentInvitationsBinding extends PlainBinding {

    public FragmentInvitationsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
