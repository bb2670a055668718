package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/list_item_resource_statistics.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class ListItemResourceStatisticsBinding extends PlainBinding {

    public ListItemResourceStatisticsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
