/*
 * Pulls the list and its empty-state text out of an inflated fragment_bookmarks_list view. inflate
 * calls LayoutInflater directly and then goes through bind, which calls the public constructor
 * with the default component.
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
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.savia.R;

/**
 * The player's bookmark list: the list and the text shown while it is empty. No variables.
 */
public class FragmentBookmarksListBinding extends PlainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 fit inside the three-slot array the constructor requests, with slot 0
        // unread.
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.empty_text, 2);
    }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;

    public FragmentBookmarksListBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private FragmentBookmarksListBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        this.recyclerView = (RecyclerView) bindings[1];
        this.emptyText = (TextView) bindings[2];
    }

    @NonNull
    public static FragmentBookmarksListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated with attachToRoot false so that the new view is returned rather than root;
        // root, when given, only supplies layout params.
        View view = inflater.inflate(R.layout.fragment_bookmarks_list, root, false);
        // The view is added by hand only when attaching is asked for and a parent exists. A null
        // root with attachToRoot true leaves the view detached instead of failing.
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentBookmarksListBinding bind(@NonNull View view) {
        return new FragmentBookmarksListBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
