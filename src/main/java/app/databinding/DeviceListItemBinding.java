/*
 * Looks up the four views of a device row by id through mapBindings and casts each to its widget
 * type. Nothing is bound or listened to here, so whoever holds the binding fills the texts and
 * sets the button's listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/** One activated device (res/layout/device_list_item_layout.xml): name, model, date and its button. */
public class DeviceListItemBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView deviceName;
    @NonNull
    public final TextView deviceModel;
    @NonNull
    public final TextView deviceDate;
    @NonNull
    public final Button deactivateButton;

    static {
        // Slots 1 to 4 match the casts in the private constructor. Moving an id to another slot
        // without changing the matching cast gives a ClassCastException or the wrong view in a
        // field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.device_name, 1);
        sViewsWithIds.put(R.id.device_model, 2);
        sViewsWithIds.put(R.id.device_date, 3);
        sViewsWithIds.put(R.id.deactivate_button, 4);
    }

    public DeviceListItemBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The array has five slots: slot 0 is not read, and slots 1 to 4 take the mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private DeviceListItemBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        this.deviceName = (TextView) bindings[1];
        this.deviceModel = (TextView) bindings[2];
        this.deviceDate = (TextView) bindings[3];
        this.deactivateButton = (Button) bindings[4];
    }

    @NonNull
    public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing a parent with attachToRoot false gives the row layout params from that parent
        // without adding the row to it.
        return ViewDataBinding.<DeviceListItemBinding>inflateInternal(inflater, R.layout.device_list_item_layout, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
