/*
 * Gives layouts with nothing to bind a minimal ViewDataBinding. One dirty flag is set by
 * invalidateAll and cleared by executeBindings, so hasPendingBindings is true only between a
 * rebind request and the next pass. Variables and observed fields are always refused.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings whose layouts bind nothing: no variables, no observed fields and no views
 * beyond the root. A subclass only gives the mapper a class for its layout directory.
 */
public abstract class PlainBinding extends ViewDataBinding {

    /**
     * Only 0 or 1, read and written under this object's lock.
     */
    private long mDirtyFlags;

    protected PlainBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root's "layout/..._0" tag has been read by the mapper; the binding takes its place.
        root.setTag(null);
        // Stores this binding on the root, where the library's getBinding can find it.
        setRootTag(root);
        // Marks the binding dirty at once, so the first pass still runs once.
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
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, since there are no views to update.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
