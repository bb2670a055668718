/*
 * Resolves the invitations screen's toolbar include, e-mail field, send button, list, empty text
 * and progress bar into final fields once, when the binding is built. The public constructor,
 * which the -large subclass also runs, gets a seven-slot array from mapBindings; the private one
 * casts slots 1 to 6 and wraps the toolbar include in its own binding. inflate loads the default
 * layout with a parent and attach flag chosen by the caller.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.savia.R;

/**
 * Binding of res/layout/fragment_invitations.xml, the user's guests: an e-mail field and its send
 * button, the invitations sent and a progress bar. The screen fills the views; the layout binds
 * nothing.
 */
public class FragmentInvitationsBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final IncludeToolbarBinding toolbarContainer;
    @NonNull
    public final EditText invitationEmail;
    @NonNull
    public final Button sendInvitation;
    @NonNull
    public final RecyclerView invitationList;
    @NonNull
    public final TextView invitationsEmpty;
    @NonNull
    public final ProgressBar progressBar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_container, 1);
        sViewsWithIds.put(R.id.invitation_email, 2);
        sViewsWithIds.put(R.id.send_invitation, 3);
        sViewsWithIds.put(R.id.invitation_list, 4);
        sViewsWithIds.put(R.id.invitations_empty, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }

    /** Also the -large layout's, which has the same views. */
    public FragmentInvitationsBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Seven slots: six mapped ids at 1 to 6 plus slot 0, which no id uses.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private FragmentInvitationsBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        // The include's root view becomes an IncludeToolbarBinding, giving typed access to the
        // toolbar's views.
        this.toolbarContainer = IncludeToolbarBinding.bind((View) bindings[1]);
        // A view of another type under any of these ids makes its cast throw ClassCastException.
        this.invitationEmail = (EditText) bindings[2];
        this.sendInvitation = (Button) bindings[3];
        this.invitationList = (RecyclerView) bindings[4];
        this.invitationsEmpty = (TextView) bindings[5];
        this.progressBar = (ProgressBar) bindings[6];
    }

    @NonNull
    public static FragmentInvitationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A FragmentInvitationsLargeBinding returned for the -large layout still satisfies this
        // return type as a subclass.
        return ViewDataBinding.<FragmentInvitationsBinding>inflateInternal(inflater, R.layout.fragment_invitations, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
