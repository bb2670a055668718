/*
 * Holds the three FrameLayouts of fragment_main_item for a concrete subclass that the data binding
 * library creates through inflate or bind. container is a second name for mainFramelayout, so code
 * that writes to either one reaches the same frame. The layout has no variables, so setVariable
 * refuses every id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * Base of the fragment_main_item binding: a screen's content goes into the main frame, nested
 * navigation fragments into the secondary frame, and the disconnection/error view on top.
 */
public abstract class MainContainerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout containerErrorView;
    @NonNull
    public final FrameLayout mainFramelayout;
    @NonNull
    public final FrameLayout secondaryFramelayout;
    /** Where a screen puts its own content: the main frame. */
    @NonNull
    public final FrameLayout container;

    /**
     * localFieldCount is passed straight to ViewDataBinding; the subclass decides how many
     * observed fields it tracks.
     */
    protected MainContainerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            FrameLayout containerErrorView, FrameLayout mainFramelayout, FrameLayout secondaryFramelayout) {
        super(bindingComponent, root, localFieldCount);
        this.containerErrorView = containerErrorView;
        this.mainFramelayout = mainFramelayout;
        this.secondaryFramelayout = secondaryFramelayout;
        // container and mainFramelayout point to the same FrameLayout object.
        this.container = mainFramelayout;
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the library that the given variable id was not accepted.
        return false;
    }

    @NonNull
    public static MainContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<MainContainerBinding>inflateInternal(inflater, R.layout.fragment_main_item, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainContainerBinding bind(@NonNull View view) {
        // The library looks up the binding by R.layout.fragment_main_item, so the view must be the
        // root of that layout.
        return (MainContainerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_main_item);
    }
}
