/*
 * Resolves the deactivation screen's message, device list and progress bar into final fields when
 * the binding is built. The public constructor, which the -large subclass also goes through, gets
 * a four-slot array from mapBindings, and the private one casts slots 1 to 3 into the fields.
 * inflate loads the default layout name and lets the caller choose the parent and whether to
 * attach.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding of res/layout/fragment_deactivate.xml, the activated devices: a message, the list and a
 * progress bar. The screen fills the views; the layout binds nothing.
 */
public class FragmentDeactivateBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView deactivateMessage;
    @NonNull
    public final RecyclerView deviceList;
    @NonNull
    public final ProgressBar progressBar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.deactivate_message, 1);
        sViewsWithIds.put(R.id.device_list, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
    }

    /** Also the -large layout's, which has the same views. */
    public FragmentDeactivateBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots: the three mapped ids at 1 to 3 plus the unmapped slot 0.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private FragmentDeactivateBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        // Each cast throws ClassCastException if the layout gives that id a view of another type.
        this.deactivateMessage = (TextView) bindings[1];
        this.deviceList = (RecyclerView) bindings[2];
        this.progressBar = (ProgressBar) bindings[3];
    }

    @NonNull
    public static FragmentDeactivateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A FragmentDeactivateLargeBinding coming back for the -large layout still fits this
        // return type, being a subclass.
        return ViewDataBinding.<FragmentDeactivateBinding>inflateInternal(inflater, R.layout.fragment_deactivate, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
