/*
 * Keeps the name and member-count text views of one group row, found once at construction.
 * mapBindings walks the row into a three-slot array by the id table, and the private constructor
 * casts slots 1 and 2 into the fields. inflate builds the row from its layout with the default
 * component. Callers write both texts, because no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * One group (res/layout/item_user_group.xml): its name and how many members it has.
 */
public class ItemUserGroupBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView groupName;
    @NonNull
    public final TextView groupMembers;

    static {
        // Slot numbers must match the indices the private constructor reads; slot 0 is never used.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.group_name, 1);
        sViewsWithIds.put(R.id.group_members, 2);
    }

    public ItemUserGroupBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private ItemUserGroupBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        this.groupName = (TextView) bindings[1];
        this.groupMembers = (TextView) bindings[2];
    }

    @NonNull
    public static ItemUserGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemUserGroupBinding>inflateInternal(inflater, R.layout.item_user_group, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
