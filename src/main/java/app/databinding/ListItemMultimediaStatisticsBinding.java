/*
 * Wraps the root of list_item_multimedia_statistics in a PlainBinding, so the binding only re-tags
 * that root and keeps one pending-bind flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/list_item_multimedia_statistics.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class ListItemMultimediaStatisticsBinding extends PlainBinding {

    /**
     * Called by the layout mapper; all of the setup happens in PlainBinding's constructor.
     */
    public ListItemMultimediaStatisticsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
