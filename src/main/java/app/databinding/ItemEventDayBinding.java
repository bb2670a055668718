/*
 * Wraps a day row whose root is itself the container. No lookup is done, so the root view must be
 * a LinearLayout or the cast in the constructor fails.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * A day's row in the events list: a column the events adapter fills with one item_event per
 * event.
 */
public class ItemEventDayBinding extends PlainBinding {

    @NonNull
    public final LinearLayout eventsContainer;

    public ItemEventDayBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
        this.eventsContainer = (LinearLayout) view;
    }
}
