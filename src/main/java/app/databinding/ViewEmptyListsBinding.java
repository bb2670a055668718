/*
 * Data-binding class for a layout holding one text view. mapBindings walks the inflated tree and
 * puts each view whose id is listed in sViewsWithIds into its slot of a two-element array. The
 * private constructor then reads textEmpty from that array.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/** The message a list shows while it is empty. */
public class ViewEmptyListsBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // This slot number must match the index read in the private constructor. It must also stay
        // below the array size of 2 passed to mapBindings.
        sViewsWithIds.put(R.id.text_empty, 1);
    }

    @NonNull
    public final TextView textEmpty;

    public ViewEmptyListsBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, sViewsWithIds));
    }

    private ViewEmptyListsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.textEmpty = (TextView) bindings[1];
    }

    @NonNull
    public static ViewEmptyListsBinding bind(@NonNull View view) {
        return (ViewEmptyListsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_empty_lists);
    }
}
