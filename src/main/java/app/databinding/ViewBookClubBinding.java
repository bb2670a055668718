/*
 * Finds the book clubs RecyclerView and gives it the adapter from a BookClubViewModel. The view
 * model itself is not stored, and nothing else in the layout is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel;

/** The book clubs list; it shows the adapter of the variable viewModel. */
public class ViewBookClubBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // recycler_view is the only mapped view, in slot 1.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    @NonNull
    public final RecyclerView recyclerView;

    public ViewBookClubBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The array length of 2 is the one slot plus the unused slot 0.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, sViewsWithIds));
    }

    private ViewBookClubBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.recyclerView = (RecyclerView) bindings[1];
    }

    public void setViewModel(@Nullable BookClubViewModel viewModel) {
        // A null view model sets a null adapter, which leaves the list empty.
        recyclerView.setAdapter(viewModel == null ? null : viewModel.getAdapter());
    }

    @NonNull
    public static ViewBookClubBinding bind(@NonNull View view) {
        // The library looks up the binding by R.layout.view_book_club, so the view must be the
        // root of that layout.
        return (ViewBookClubBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_book_club);
    }
}
