package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/events_header.xml, which binds nothing.
 */
public class EventsHeaderBinding extends PlainBinding {

    public EventsHeaderBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
