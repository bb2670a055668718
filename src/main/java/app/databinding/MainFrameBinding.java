/*
 * Binds a layout whose root ConstraintLayout holds three frame containers that are reached only by
 * id. With no variables and no observed fields, a binding pass only clears the single dirty bit
 * set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * A layout with no variables or observed fields. This binding only exposes its three frame
 * containers.
 */
public class MainFrameBinding extends MainContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1..3 are id-only views, and mapBindings places them by these ids.
        sViewsWithIds.put(R.id.main_framelayout, 1);
        sViewsWithIds.put(R.id.secondary_framelayout, 2);
        sViewsWithIds.put(R.id.container_error_view, 3);
    }

    public MainFrameBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private MainFrameBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // No observed fields (0). Slots 1..3 are passed in the base constructor's order, error
        // view first.
        super(bindingComponent, view, 0, (FrameLayout) bindings[3], (FrameLayout) bindings[1], (FrameLayout) bindings[2]);
        // -1 marks everything pending until invalidateAll narrows the flags to 1.
        this.mDirtyFlags = -1;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit only makes hasPendingBindings true until the first pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the views, so clearing the bit is the whole pass.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
