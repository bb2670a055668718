/*
 * Wraps the virtual card layout in a PlainBinding holding six looked-up views: the included
 * toolbar, four text fields and a progress bar. The constructor maps the ids in sViewsWithIds to
 * array indices 1 to 6 and reads each into its field. There are no variables, so callers set the
 * texts directly on the public fields. inflate delegates to the library's inflateInternal with the
 * default component.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * Binding of res/layout/fragment_virtual_card.xml, the library card on screen: library, holder,
 * card number and its expiry. The screen fills the views; the layout binds nothing.
 */
public class FragmentVirtualCardBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final IncludeToolbarBinding toolbarContainer;
    @NonNull
    public final TextView cardLibrary;
    @NonNull
    public final TextView cardHolder;
    @NonNull
    public final TextView cardNumber;
    @NonNull
    public final TextView cardExpiry;
    @NonNull
    public final ProgressBar progressBar;

    static {
        // Each number is the index the private constructor reads for that view, so the two must
        // stay in step.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_container, 1);
        sViewsWithIds.put(R.id.card_library, 2);
        sViewsWithIds.put(R.id.card_holder, 3);
        sViewsWithIds.put(R.id.card_number, 4);
        sViewsWithIds.put(R.id.card_expiry, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }

    public FragmentVirtualCardBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Seven slots cover index 6, the highest in sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private FragmentVirtualCardBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        // The include's root is wrapped in its own binding, so its toolbar is reached through
        // toolbarContainer.
        this.toolbarContainer = IncludeToolbarBinding.bind((View) bindings[1]);
        this.cardLibrary = (TextView) bindings[2];
        this.cardHolder = (TextView) bindings[3];
        this.cardNumber = (TextView) bindings[4];
        this.cardExpiry = (TextView) bindings[5];
        this.progressBar = (ProgressBar) bindings[6];
    }

    @NonNull
    public static FragmentVirtualCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentVirtualCardBinding>inflateInternal(inflater, R.layout.fragment_virtual_card, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
