package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/tag_responses_list_item.xml, which binds nothing.
 */
public class TagResponsesListItemBinding extends PlainBinding {

    public TagResponsesListItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
