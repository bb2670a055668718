/*
 * Gives the completed plans screen one typed field, its RecyclerView, found by id when the binding
 * is built.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.savia.R;

/** The completed career plans: their certificates. */
public class FragmentCompletedCareerPlansBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 1);
    }

    @NonNull
    public final RecyclerView list;

    public FragmentCompletedCareerPlansBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Two slots: the list's id maps to 1 and slot 0 is left unmapped, so the length is 1 + 1.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, sViewsWithIds));
    }

    private FragmentCompletedCareerPlansBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        // The cast throws ClassCastException if the layout's list view is not a RecyclerView.
        this.list = (RecyclerView) bindings[1];
    }
}
