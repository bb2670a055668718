/*
 * Wraps the user groups layout in a PlainBinding that holds four looked-up views and adds no
 * variables. The constructor maps the ids in sViewsWithIds to array indices 1 to 4 and reads each
 * index into its field, binding the included toolbar's root into its own IncludeToolbarBinding.
 * inflate goes through the library's inflateInternal with the default component.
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
 * Binding of res/layout/fragment_user_groups.xml, the groups the user manages: the list, its empty
 * text and a progress bar. The screen fills the views; the layout binds nothing.
 */
public class FragmentUserGroupsBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final IncludeToolbarBinding toolbarContainer;
    @NonNull
    public final RecyclerView groupList;
    @NonNull
    public final TextView groupsEmpty;
    @NonNull
    public final ProgressBar progressBar;

    static {
        // These numbers are the array indices the private constructor reads, so changing one here
        // means changing it there too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_container, 1);
        sViewsWithIds.put(R.id.group_list, 2);
        sViewsWithIds.put(R.id.groups_empty, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
    }

    public FragmentUserGroupsBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // An array of size 5 covers index 4, the highest in sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private FragmentUserGroupsBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        // The include's root is wrapped in its own binding, so its toolbar is reached as
        // toolbarContainer.toolbar.
        this.toolbarContainer = IncludeToolbarBinding.bind((View) bindings[1]);
        this.groupList = (RecyclerView) bindings[2];
        this.groupsEmpty = (TextView) bindings[3];
        this.progressBar = (ProgressBar) bindings[4];
    }

    @NonNull
    public static FragmentUserGroupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentUserGroupsBinding>inflateInternal(inflater, R.layout.fragment_user_groups, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
