/*
 * Inherits the parent's mapping unchanged; on this layout tv_count exists, so tvCount is filled.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-large/list_item_total_statistics: a format's totals on one line, with the pages. */
public class ListItemTotalStatisticsLargeBinding extends ListItemTotalStatisticsBinding {

    /**
     * The parent's public constructor does the view mapping.
     */
    public ListItemTotalStatisticsLargeBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
