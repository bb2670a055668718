/*
 * Finds the views of one format's totals row by id and sets its total text from a
 * StatisticsTotalItemViewModel. The public constructor gets the slot array from mapBindings and
 * the sViewsWithIds table, and the private constructor casts each slot into a field. bindViewModel
 * receives the view model and writes only the total. The large subclass keeps this mapping, and
 * tv_count is filled only where the layout has that id.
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
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsTotalItemViewModel;
import velvitro.reader_kotlin.ui.statistics.views.TimeReadView;

/**
 * Binding of list_item_total_statistics, a format's totals: format, time read and the resource
 * count of the variable "viewModel". Only the large layout (ListItemTotalStatisticsLargeBinding)
 * shows the pages (tvCount); it is null here.
 */
public class ListItemTotalStatisticsBinding extends ViewModelBinding<StatisticsTotalItemViewModel> {

    /**
     * Maps each layout id to its array slot, 1 through 5. Slot 0 is never read into a field.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_format, 1);
        sViewsWithIds.put(R.id.tv_format, 2);
        sViewsWithIds.put(R.id.tv_total, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
        sViewsWithIds.put(R.id.time_read_view, 5);
    }

    @NonNull
    public final ImageView ivFormat;
    @NonNull
    public final TextView tvFormat;
    @NonNull
    public final TextView tvTotal;
    /**
     * Stays null when the layout has no tv_count view.
     */
    @Nullable
    public final TextView tvCount;
    @NonNull
    public final TimeReadView timeReadView;

    public ListItemTotalStatisticsBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The array length of 6 is the highest slot (5) plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, sViewsWithIds));
    }

    private ListItemTotalStatisticsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.ivFormat = (ImageView) bindings[1];
        this.tvFormat = (TextView) bindings[2];
        this.tvTotal = (TextView) bindings[3];
        this.tvCount = (TextView) bindings[4];
        this.timeReadView = (TimeReadView) bindings[5];
    }

    @Override
    protected void bindViewModel(@NonNull StatisticsTotalItemViewModel viewModel) {
        // The other views keep what the layout gives them; this method only sets tvTotal.
        tvTotal.setText(viewModel.getTotal());
    }

    @NonNull
    public static ListItemTotalStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The data binding library inflates the layout and builds the binding that its mapper
        // gives for list_item_total_statistics.
        return ViewDataBinding.<ListItemTotalStatisticsBinding>inflateInternal(inflater, R.layout.list_item_total_statistics, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
