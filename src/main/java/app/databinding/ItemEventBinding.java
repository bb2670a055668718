/*
 * Keeps the five views of one event row, found once when the binding is created, for callers to
 * fill. The constructor has mapBindings walk the row into a six-slot array by the id table, then
 * casts slots 1 to 5 into the fields. There are no variables and no inflate helper, so the row
 * must be inflated elsewhere and passed in.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * One event in the events list: its time, title, place, the reminder set on it and its options
 * button. The sw600dp layout (ItemEventSw600Binding) has the same views in one line.
 */
public class ItemEventBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // These slot numbers must agree with the indices read in the private constructor, and the
        // sw600dp subclass relies on the same ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.location, 3);
        sViewsWithIds.put(R.id.reminder, 4);
        sViewsWithIds.put(R.id.actions_button, 5);
    }

    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView location;
    @NonNull
    public final TextView reminder;
    @NonNull
    public final Button actionsButton;

    public ItemEventBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, sViewsWithIds));
    }

    private ItemEventBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.time = (TextView) bindings[1];
        this.title = (TextView) bindings[2];
        this.location = (TextView) bindings[3];
        this.reminder = (TextView) bindings[4];
        this.actionsButton = (Button) bindings[5];
    }
}
