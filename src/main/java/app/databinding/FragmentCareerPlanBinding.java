/*
 * Holds typed references to the career plan screen's toolbar include, tab row and pager, resolved
 * once when the binding is built. The public constructor asks mapBindings for a four-slot array
 * keyed by sViewsWithIds and hands it to the private constructor, which casts each slot into its
 * final field. The view model is only stored and returned; nothing here reads it during a binding
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.careerplan.CareerPlanViewModel;

/** The career plans screen: its toolbar, the tabs (active, completed) and their pager. */
public class FragmentCareerPlanBinding extends PlainBinding {

    /**
     * Maps each view id to its slot in the bindings array; no id uses slot 0.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.included_toolbar, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    @NonNull
    public final IncludeToolbarBinding includedToolbar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;
    @Nullable
    private CareerPlanViewModel mViewModel;

    public FragmentCareerPlanBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The length 4 is the highest mapped slot, 3, plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private FragmentCareerPlanBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        // The included toolbar arrives as its root view and is wrapped in its own binding, so
        // callers reach its views through includedToolbar.
        this.includedToolbar = IncludeToolbarBinding.bind((View) bindings[1]);
        this.tabLayout = (TabLayout) bindings[2];
        this.viewPager = (ViewPager2) bindings[3];
    }

    public void setViewModel(@Nullable CareerPlanViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Nullable
    public CareerPlanViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCareerPlanBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and attaches nothing, so the caller must add the returned root view to
        // a hierarchy itself.
        return ViewDataBinding.<FragmentCareerPlanBinding>inflateInternal(inflater, R.layout.fragment_career_plan, null, false,
                DataBindingUtil.getDefaultComponent());
    }
}
