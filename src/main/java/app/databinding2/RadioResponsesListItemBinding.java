package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/radio_responses_list_item.xml, which binds nothing.
 */
public class RadioResponsesListItemBinding extends PlainBinding {

    public RadioResponsesListItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
