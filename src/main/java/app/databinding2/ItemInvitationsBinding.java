package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_invitations.xml, which binds nothing.
 */
public class ItemInvitationsBinding extends PlainBinding {

    public ItemInvitationsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
