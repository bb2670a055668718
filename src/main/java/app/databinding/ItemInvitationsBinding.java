/*
 * Keeps the guest and status text views of one invitation row, found once at construction.
 * mapBindings walks the row into a three-slot array by the id table, and the private constructor
 * casts slots 1 and 2 into the fields. inflate builds the row from its layout with the default
 * component. Callers set both texts, since nothing is bound automatically.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * One invitation (res/layout/item_invitations.xml): the guest's e-mail and its status.
 */
public class ItemInvitationsBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView invitationGuest;
    @NonNull
    public final TextView invitationStatus;

    static {
        // Slot numbers must match the indices the private constructor reads; slot 0 is never read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.invitation_guest, 1);
        sViewsWithIds.put(R.id.invitation_status, 2);
    }

    public ItemInvitationsBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private ItemInvitationsBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        this.invitationGuest = (TextView) bindings[1];
        this.invitationStatus = (TextView) bindings[2];
    }

    @NonNull
    public static ItemInvitationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemInvitationsBinding>inflateInternal(inflater, R.layout.item_invitations, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
