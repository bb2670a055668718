/*
 * Declares nothing new; it runs the parent's public constructor, so the larger layout is read with
 * the same id map, seven slots and fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of res/layout-large/fragment_invitations.xml: the default layout's views, the form beside the list. */
public class FragmentInvitationsLargeBinding extends FragmentInvitationsBinding {

    public FragmentInvitationsLargeBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
