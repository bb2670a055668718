/*
 * Only forwards to ItemEventBinding, so this layout must use the same five ids and view types the
 * parent maps.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp/item_event.xml: the views of ItemEventBinding in one line.
 */
public class ItemEventSw600Binding extends ItemEventBinding {

    public ItemEventSw600Binding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
