/*
 * Finds the views of a statistics reading row by id and fills four of its texts from a
 * StatisticsReaderViewModel. The public constructor asks mapBindings for an array indexed by the
 * sViewsWithIds table, and the private constructor casts each slot into a final field.
 * bindViewModel overrides the ViewModelBinding hook that receives the view model and copies its
 * texts into the views. The large subclass reuses the same table, so an id that its layout lacks
 * leaves the matching field null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsReaderViewModel;
import velvitro.reader_kotlin.ui.statistics.views.TimeReadView;

/**
 * Binding of list_item_resource_statistics, a reading of the statistics: the row itself
 * (viewBackground), its format, and the texts of the variable "viewModel" (number, start, end,
 * pages per hour). The large layout (ListItemResourceStatisticsLargeBinding) has no pages-per-hour
 * icon and prompt: those two are null there.
 */
public class ListItemResourceStatisticsBinding extends ViewModelBinding<StatisticsReaderViewModel> {

    /**
     * Maps each layout id to its slot in the array that mapBindings returns. Slots start at 1, so
     * slot 0 is never read into a field here.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_index, 1);
        sViewsWithIds.put(R.id.iv_format, 2);
        sViewsWithIds.put(R.id.tv_format, 3);
        sViewsWithIds.put(R.id.tv_start_date, 4);
        sViewsWithIds.put(R.id.tv_end_date, 5);
        sViewsWithIds.put(R.id.ic_pages_per_hour, 6);
        sViewsWithIds.put(R.id.tv_prompt_pages_per_hour, 7);
        sViewsWithIds.put(R.id.tv_pages_per_hour, 8);
        sViewsWithIds.put(R.id.time_read_view, 9);
    }

    @NonNull
    public final View viewBackground;
    @NonNull
    public final TextView tvIndex;
    @NonNull
    public final ImageView ivFormat;
    @NonNull
    public final TextView tvFormat;
    @NonNull
    public final TextView tvStartDate;
    @NonNull
    public final TextView tvEndDate;
    @Nullable
    public final ImageView icPagesPerHour;
    @Nullable
    public final TextView tvPromptPagesPerHour;
    @NonNull
    public final TextView tvPagesPerHour;
    @NonNull
    public final TimeReadView timeReadView;

    public ListItemResourceStatisticsBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The array length of 10 is one more than the highest slot (9, time_read_view), so the
        // array holds every mapped view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, sViewsWithIds));
    }

    private ListItemResourceStatisticsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        // The row's root view is used as viewBackground, so this field never depends on the id
        // table.
        this.viewBackground = view;
        this.tvIndex = (TextView) bindings[1];
        this.ivFormat = (ImageView) bindings[2];
        this.tvFormat = (TextView) bindings[3];
        this.tvStartDate = (TextView) bindings[4];
        this.tvEndDate = (TextView) bindings[5];
        // Slots 6 and 7 stay null when the inflated layout has no such ids, as in the large
        // layout; this is why the two fields are @Nullable.
        this.icPagesPerHour = (ImageView) bindings[6];
        this.tvPromptPagesPerHour = (TextView) bindings[7];
        this.tvPagesPerHour = (TextView) bindings[8];
        this.timeReadView = (TimeReadView) bindings[9];
    }

    @Override
    protected void bindViewModel(@NonNull StatisticsReaderViewModel viewModel) {
        // Only these four texts are set from the view model. The format views and timeReadView are
        // not touched here.
        tvIndex.setText(viewModel.getIndex());
        tvStartDate.setText(viewModel.getStartDate());
        tvEndDate.setText(viewModel.getEndDate());
        tvPagesPerHour.setText(viewModel.getPagesPerHour());
    }

    @NonNull
    public static ListItemResourceStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The data binding library inflates the layout with the default component and builds the
        // binding that its mapper returns for this layout id.
        return ViewDataBinding.<ListItemResourceStatisticsBinding>inflateInternal(inflater, R.layout.list_item_resource_statistics, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
