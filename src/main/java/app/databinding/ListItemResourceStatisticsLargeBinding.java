/*
 * Uses the parent's id table and constructor unchanged, so icPagesPerHour and tvPromptPagesPerHour
 * come out null when the large layout lacks those views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/list_item_resource_statistics: a reading on one line, without the
 * pages-per-hour icon and prompt.
 */
public class ListItemResourceStatisticsLargeBinding extends ListItemResourceStatisticsBinding {

    /**
     * The parent's public constructor maps the views.
     */
    public ListItemResourceStatisticsLargeBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
