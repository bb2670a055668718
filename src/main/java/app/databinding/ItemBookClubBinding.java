/*
 * Keeps direct references to the cover image and the two text views of one list row, found once
 * when the binding is built. The public constructor has ViewDataBinding.mapBindings walk the row
 * and drop each view into a slot given by the table below. The private constructor then casts
 * those slots into the final fields. inflate builds the row from its layout with the default
 * component and returns it wrapped in this type.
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

/** One book club (or record) in a list: its cover, title and subtitle. */
public class ItemBookClubBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to the array slot its view lands in, so these numbers must match the
        // indices the private constructor reads; slot 0 is not read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.subtitle, 3);
    }

    @NonNull
    public final ImageView cover;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;

    public ItemBookClubBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private ItemBookClubBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.cover = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.subtitle = (TextView) bindings[3];
    }

    @NonNull
    public static ItemBookClubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemBookClubBinding>inflateInternal(inflater, R.layout.item_book_club, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
