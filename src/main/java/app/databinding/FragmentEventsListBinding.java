/*
 * Joins the events screen's views to an EventsViewModel held by ViewModelBinding. Construction
 * resolves seven slots into typed fields and creates one ViewClickListener that routes the
 * button's clicks back to onClick here. Each binding pass lets the superclass run first, then sets
 * that listener on the learning experiences button; bindViewModel hands the calendar, the list and
 * the view model to EventsCalendar.bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import callbacks.ViewClickListener;
import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.events.EventsCalendar;
import velvitro.reader_kotlin.ui.events.EventsViewModel;

/**
 * Binding of res/layout/fragment_events_list.xml: the toolbar, the week calendar joined to the
 * view model's events, the events list with its empty and loading views, and the learning
 * experiences button, which calls viewModel.sendRequestSearch().
 */
public class FragmentEventsListBinding extends ViewModelBinding<EventsViewModel> implements ViewClickListener.OnClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final IncludeToolbarBinding toolbarInclude;
    @NonNull
    public final MaterialCalendarView calendarView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final Button learningExperiencesButton;
    @NonNull
    private final View.OnClickListener mCallback;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_include, 1);
        sViewsWithIds.put(R.id.calendar_view, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.empty_view, 4);
        sViewsWithIds.put(R.id.loading_view, 5);
        sViewsWithIds.put(R.id.learning_experiences_button, 6);
    }

    public FragmentEventsListBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Seven slots: ids map to 1 through 6 and slot 0 stays unmapped.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private FragmentEventsListBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // No observed fields: the screen collects the view model's state itself.
        super(bindingComponent, view);
        // The toolbar include is wrapped in its own binding rather than kept as a plain view.
        this.toolbarInclude = IncludeToolbarBinding.bind((View) bindings[1]);
        this.calendarView = (MaterialCalendarView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.emptyView = (TextView) bindings[4];
        this.loadingView = (ProgressBar) bindings[5];
        this.learningExperiencesButton = (Button) bindings[6];
        // The handler is this binding, so ViewClickListener hands each click back to onClick with
        // 1 as its source id.
        this.mCallback = new ViewClickListener(this, 1);
    }

    @NonNull
    public static FragmentEventsListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, leaving the caller to place the root
        // view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEventsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component comes from DataBindingUtil, not from any component the caller
        // holds.
        return ViewDataBinding.<FragmentEventsListBinding>inflateInternal(inflater, R.layout.fragment_events_list, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Reading the field once into a local lets the null check and the call use the same
        // reference; with no view model set, a click does nothing.
        EventsViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.sendRequestSearch();
        }
    }

    @Override
    protected void executeBindings() {
        // super runs before the listener line, so whatever ViewModelBinding binds comes first on
        // each pass.
        super.executeBindings();
        // The same callback on every pass, so setting it again changes nothing.
        this.learningExperiencesButton.setOnClickListener(this.mCallback);
    }

    @Override
    protected void bindViewModel(@NonNull EventsViewModel viewModel) {
        // The view model arrives non-null, so it goes to EventsCalendar.bind with the calendar and
        // the list without a check.
        EventsCalendar.bind(this.calendarView, this.recyclerView, viewModel);
    }
}
