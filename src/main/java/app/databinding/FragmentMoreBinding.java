/*
 * Resolves the More tab's user photo, summary text, customer logo and row container into final
 * fields once, while the binding is built. The public constructor, which the -large subclass also
 * runs, asks mapBindings for a five-slot array, and the private one casts slots 1 to 4. inflate
 * loads the default layout name and leaves the parent and attach choice to the caller.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.user.views.UserPhotoView;

/**
 * Binding of res/layout/fragment_more.xml, the More tab: the user's photo and name, the library's
 * logo and the container of the option rows. The screen fills the views; the layout binds nothing.
 */
public class FragmentMoreBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final UserPhotoView circleUserLogo;
    @NonNull
    public final TextView summary;
    @NonNull
    public final ImageView customerLogo;
    @NonNull
    public final LinearLayout moreView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circle_user_logo, 1);
        sViewsWithIds.put(R.id.summary, 2);
        sViewsWithIds.put(R.id.customer_logo, 3);
        sViewsWithIds.put(R.id.more_view, 4);
    }

    /** Also the -large layout's, which has the same views. */
    public FragmentMoreBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots: the four mapped ids at 1 to 4, plus slot 0, which no id uses.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private FragmentMoreBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        // The photo slot must hold a UserPhotoView; any other view type there throws
        // ClassCastException.
        this.circleUserLogo = (UserPhotoView) bindings[1];
        this.summary = (TextView) bindings[2];
        this.customerLogo = (ImageView) bindings[3];
        this.moreView = (LinearLayout) bindings[4];
    }

    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A FragmentMoreLargeBinding returned for the -large layout still fits this return type,
        // being a subclass.
        return ViewDataBinding.<FragmentMoreBinding>inflateInternal(inflater, R.layout.fragment_more, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
