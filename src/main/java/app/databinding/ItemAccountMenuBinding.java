/*
 * Wraps one account menu row in a PlainBinding that holds three looked-up views and no variables.
 * The constructor maps the ids in sViewsWithIds to indices 1 to 3 and reads them into the public
 * fields. inflate delegates to inflateInternal with the default component.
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
 * One row of the account menu (res/layout/item_account_menu.xml): an icon and a title, or, for a
 * logo row, the app's logo alone. The adapter fills the views; the layout binds nothing.
 */
public class ItemAccountMenuBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final TextView menuTitle;
    @NonNull
    public final ImageView menuLogo;

    static {
        // These indices must match the ones the private constructor reads: icon 1, title 2, logo
        // 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_icon, 1);
        sViewsWithIds.put(R.id.menu_title, 2);
        sViewsWithIds.put(R.id.menu_logo, 3);
    }

    public ItemAccountMenuBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots cover index 3, the highest in sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private ItemAccountMenuBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        // The icon and logo are separate views, so a logo row and an icon row can share this one
        // layout.
        this.menuIcon = (ImageView) bindings[1];
        this.menuTitle = (TextView) bindings[2];
        this.menuLogo = (ImageView) bindings[3];
    }

    @NonNull
    public static ItemAccountMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemAccountMenuBinding>inflateInternal(inflater, R.layout.item_account_menu, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
