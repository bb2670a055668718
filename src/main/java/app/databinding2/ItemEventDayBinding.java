package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_event_day.xml, which binds nothing.
 */
public class ItemEventDayBinding extends PlainBinding {

    public ItemEventDayBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
