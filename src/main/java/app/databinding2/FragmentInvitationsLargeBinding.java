package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/fragment_invitations.xml, which binds nothing.
 */
public class FragmentInvitationsLargeBinding extends PlainBinding {

    public FragmentInvitationsLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
