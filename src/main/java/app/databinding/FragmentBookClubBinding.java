/*
 * Finds five parts of the screen by id, binds the four included layouts through their own bind
 * methods, and keeps one nullable BookClubViewModel. setViewModel stores the model, and when a
 * lifecycle owner is already set it starts observing visibilityEmptyElements and pushes each value
 * onto the empty view's root. setLifecycleOwner must therefore come before setViewModel, or the
 * empty view never follows the model.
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

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel;

/**
 * The book clubs screen: its toolbar, the clubs list with its empty and loading views, and the
 * buttons row (buttons_ole, one of four layouts by screen). The empty view follows the variable
 * viewModel's visibilityEmptyElements while the binding has a lifecycle owner.
 */
public class FragmentBookClubBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1, 2, 3 and 5 hold the roots of included layouts, which the constructor binds into
        // their own binding classes; slot 4 is a plain ProgressBar.
        sViewsWithIds.put(R.id.toolbar_layout, 1);
        sViewsWithIds.put(R.id.view_book_club_list, 2);
        sViewsWithIds.put(R.id.view_empty, 3);
        sViewsWithIds.put(R.id.loading_view, 4);
        sViewsWithIds.put(R.id.view_buttons_ole, 5);
    }

    @NonNull
    public final IncludeToolbarBinding toolbarLayout;
    @NonNull
    public final ViewBookClubBinding viewBookClubList;
    @NonNull
    public final ViewEmptyListsBinding viewEmpty;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final ButtonsOleBinding viewButtonsOle;
    @Nullable
    private BookClubViewModel mViewModel;

    public FragmentBookClubBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, sViewsWithIds));
    }

    private FragmentBookClubBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        // Each included binding is built from the view found at its slot, so the include's root
        // must be the view that carries that id.
        this.toolbarLayout = IncludeToolbarBinding.bind((View) bindings[1]);
        this.viewBookClubList = ViewBookClubBinding.bind((View) bindings[2]);
        this.viewEmpty = ViewEmptyListsBinding.bind((View) bindings[3]);
        this.loadingView = (ProgressBar) bindings[4];
        this.viewButtonsOle = ButtonsOleBinding.bind((View) bindings[5]);
    }

    public void setViewModel(@Nullable BookClubViewModel viewModel) {
        this.mViewModel = viewModel;
        // Without a model or a lifecycle owner nothing is observed, but the model is still stored
        // for getViewModel.
        if (viewModel != null && getLifecycleOwner() != null) {
            // The observed value goes straight to setVisibility, so it must be View.VISIBLE,
            // INVISIBLE or GONE.
            viewModel.getVisibilityEmptyElements().observe(getLifecycleOwner(), visibility -> viewEmpty.getRoot().setVisibility(visibility));
        }
    }

    @Nullable
    public BookClubViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentBookClubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentBookClubBinding>inflateInternal(inflater, R.layout.fragment_book_club, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
