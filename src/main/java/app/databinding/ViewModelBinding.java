/*
 * Both setViewModel, and setVariable with BR.viewModel, store the model, notify observers of that
 * property and mark all bindings dirty. On the next executeBindings pass, PlainBinding's own work
 * runs first, then bindViewModel with the stored model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import es.velvitro.savia.BR;

/**
 * Base of the bindings whose only variable is "viewModel" (of type T): setting it rebinds the
 * views, which a subclass fills in bindViewModel.
 */
public abstract class ViewModelBinding<T> extends PlainBinding {

    @Nullable
    protected T mViewModel;

    protected ViewModelBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }

    public void setViewModel(@Nullable T viewModel) {
        this.mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        invalidateAll();
    }

    @Nullable
    public T getViewModel() {
        return mViewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than BR.viewModel is refused with false, so the caller can tell the
        // variable was not taken.
        if (BR.viewModel != variableId) return false;
        setViewModel((T) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // With no model set, bindViewModel is skipped and the views keep whatever the last bind
        // left in them.
        if (mViewModel != null) bindViewModel(mViewModel);
    }

    protected abstract void bindViewModel(@NonNull T viewModel);
}
