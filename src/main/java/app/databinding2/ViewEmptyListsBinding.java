package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_empty_lists.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class ViewEmptyListsBinding extends PlainBinding {

    public ViewEmptyListsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
