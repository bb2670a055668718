package app.databinding2;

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
import es.velvitro.savia.BR;
import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.events.EventsCalendar;
import velvitro.reader_kotlin.ui.events.EventsViewModel;

/**
 * Binding of res/layout/fragment_events_list.xml: the toolbar, the week calendar joined to the
 * view model's events, the events list with its empty and loading views, and the learning
 * experiences button, which calls viewModel.sendRequestSearch().
 */
public class FragmentEventsListBinding extends ViewDataBinding implements ViewClickListener.OnClickHandler {

    private static final long DIRTY_VIEW_MODEL = 1;
    private static final long DIRTY_ALL = 2;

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
    @Nullable
    protected EventsViewModel mViewModel;
    @NonNull
    private final View.OnClickListener mCallback;
    private long mDirtyFlags;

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
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private FragmentEventsListBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] objArr) {
        // No observed fields: the screen collects the view model's state itself.
        super(bindingComponent, view, 0);
        this.toolbarInclude = IncludeToolbarBinding.bind((View) objArr[1]);
        this.calendarView = (MaterialCalendarView) objArr[2];
        this.recyclerView = (RecyclerView) objArr[3];
        this.emptyView = (TextView) objArr[4];
        this.loadingView = (ProgressBar) objArr[5];
        this.learningExperiencesButton = (Button) objArr[6];
        this.mDirtyFlags = -1;
        view.setTag(null);
        setRootTag(view);
        this.mCallback = new ViewClickListener(this, 1);
        invalidateAll();
    }

    @NonNull
    public static FragmentEventsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEventsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentEventsListBinding>inflateInternal(inflater, R.layout.fragment_events_list, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public EventsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable EventsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= DIRTY_VIEW_MODEL;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((EventsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = DIRTY_ALL;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        EventsViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.sendRequestSearch();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & (DIRTY_VIEW_MODEL | DIRTY_ALL)) != 0) {
            EventsCalendar.bind(this.calendarView, this.recyclerView, this.mViewModel);
        }
        if ((dirtyFlags & DIRTY_ALL) != 0) {
            this.learningExperiencesButton.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
