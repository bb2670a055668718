/*
 * Finds the close button, the list and the new-list button by id. ViewModelBinding then hands it a
 * non-null view model through bindViewModel, which puts that model's adapter on the list and wires
 * the new-list click. The close button is only exposed as a field, and no listener is set on it
 * here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomListsDialogViewModel;

/**
 * Binding of custom_bottom_lists_dialog (UserListsBottomSheet): the lists show the adapter of the
 * variable "viewModel", whose createNewList the new-list button calls; the close button is the
 * sheet's own.
 */
public class CustomBottomListsDialogBinding extends ViewModelBinding<CustomBottomListsDialogViewModel> {

    /**
     * Maps each view id to its slot in the bindings array. Slots start at 1, and the count 4
     * passed to mapBindings must stay above the highest slot, or mapBindings writes past the
     * array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.new_list_button, 3);
    }

    @NonNull
    public final View closeButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View newListButton;

    public CustomBottomListsDialogBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once and fills a four-slot array by sViewsWithIds, and
        // the private constructor then reads slots 1 to 3.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private CustomBottomListsDialogBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.closeButton = (View) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.newListButton = (View) bindings[3];
    }

    @Override
    protected void bindViewModel(@NonNull CustomBottomListsDialogViewModel viewModel) {
        // The adapter is set only when the reference differs, so rebinding the same model does not
        // make the RecyclerView drop and recreate its rows.
        if (recyclerView.getAdapter() != viewModel.getAdapter()) recyclerView.setAdapter(viewModel.getAdapter());
        // Each bind replaces the previous listener, so a click always reaches the latest model.
        newListButton.setOnClickListener(v -> viewModel.createNewList());
    }

    @NonNull
    public static CustomBottomListsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<CustomBottomListsDialogBinding>inflateInternal(inflater, R.layout.custom_bottom_lists_dialog, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
