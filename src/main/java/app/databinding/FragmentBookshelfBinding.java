/*
 * Finds the toolbar, list, progress bar and empty view by id, and binds the two included layouts
 * into their own binding classes. As a ViewModelBinding it receives a non-null BookshelfViewModel
 * in bindViewModel, where only the list's adapter is set. The progress bar and empty view are
 * exposed but not driven here. inflate and bind get the instance for fragment_bookshelf through
 * the default component.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel;

/**
 * Binding of fragment_bookshelf: the loans list with its loading and empty views under the
 * screen's toolbar. The list shows the adapter of the variable "viewModel".
 */
public class FragmentBookshelfBinding extends ViewModelBinding<BookshelfViewModel> {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ViewBookshelfToolbarBinding toolbarLayout;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final ViewBookshelfEmptyBinding emptyView;

    static {
        // Slots 1 to 4 are used, and mapBindings is given 5 so they fit, with slot 0 unread.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_layout, 1);
        sViewsWithIds.put(R.id.rv_list, 2);
        sViewsWithIds.put(R.id.loading_view, 3);
        sViewsWithIds.put(R.id.empty_view, 4);
    }

    public FragmentBookshelfBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private FragmentBookshelfBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        // Slots 1 and 4 are the roots of included layouts, so each is wrapped by its own binding's
        // bind.
        this.toolbarLayout = ViewBookshelfToolbarBinding.bind((View) bindings[1]);
        this.rvList = (RecyclerView) bindings[2];
        this.loadingView = (ProgressBar) bindings[3];
        this.emptyView = ViewBookshelfEmptyBinding.bind((View) bindings[4]);
    }

    @Override
    protected void bindViewModel(@NonNull BookshelfViewModel viewModel) {
        // The adapters are compared by reference. Setting the same adapter again would make the
        // RecyclerView drop and rebind every visible row, so the adapter is set only on the first
        // bind or when the model supplies a different one.
        if (rvList.getAdapter() != viewModel.getAdapter()) {
            rvList.setAdapter(viewModel.getAdapter());
        }
    }

    @NonNull
    public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentBookshelfBinding>inflateInternal(inflater, R.layout.fragment_bookshelf, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBookshelfBinding bind(@NonNull View view) {
        // The cast holds only when the view comes from fragment_bookshelf, whose binding is this
        // class.
        return (FragmentBookshelfBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_bookshelf);
    }
}
