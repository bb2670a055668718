/*
 * Maps the header's two text views out of an inflated events_header view by id and keeps them as
 * final fields. No text and no variable is set here.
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
 * A day's header in the events list: its date and how many events it has. The events adapter
 * fills both.
 */
public class EventsHeaderBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // The date goes to slot 1 and the count to slot 2, and the private constructor reads them
        // back in that order. mapBindings is given 3 so both slots fit.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date, 1);
        sViewsWithIds.put(R.id.count, 2);
    }

    @NonNull
    public final TextView date;
    @NonNull
    public final TextView count;

    public EventsHeaderBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private EventsHeaderBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.date = (TextView) bindings[1];
        this.count = (TextView) bindings[2];
    }

    @NonNull
    public static EventsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent and attachToRoot false, the header takes layout params from root without
        // being added to it.
        return ViewDataBinding.<EventsHeaderBinding>inflateInternal(inflater, R.layout.events_header, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
