/*
 * Data-binding class for a row with an icon, a title, a counter and a separator. inflate runs the
 * library's inflation for this layout id with the default component. mapBindings fills a five-slot
 * array by the ids in sViewsWithIds, and the private constructor casts each slot into its field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * One row of the More tab (res/layout/view_more_option_item.xml): icon, title, counter and the
 * separator under it. MoreOptionView fills the views; the layout binds nothing.
 */
public class ViewMoreOptionItemBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView optionIcon;
    @NonNull
    public final TextView optionTitle;
    @NonNull
    public final TextView optionCounter;
    @NonNull
    public final View optionSeparator;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 come from these entries. Each index must match the one the private
        // constructor reads and stay below the array size of 5.
        sViewsWithIds.put(R.id.option_icon, 1);
        sViewsWithIds.put(R.id.option_title, 2);
        sViewsWithIds.put(R.id.option_counter, 3);
        sViewsWithIds.put(R.id.option_separator, 4);
    }

    public ViewMoreOptionItemBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private ViewMoreOptionItemBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        // Each cast throws ClassCastException if the view found under that id has a different
        // type.
        this.optionIcon = (ImageView) bindings[1];
        this.optionTitle = (TextView) bindings[2];
        this.optionCounter = (TextView) bindings[3];
        this.optionSeparator = (View) bindings[4];
    }

    @NonNull
    public static ViewMoreOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated row is added to root. With false, root only supplies
        // layout parameters.
        return ViewDataBinding.<ViewMoreOptionItemBinding>inflateInternal(inflater, R.layout.view_more_option_item, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
