/*
 * Maps the large landscape layout's own ids and hands them to the base class's protected
 * constructor. This fills the drawer and mainLayout and leaves navView null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.navigation.NavigationView;

import es.velvitro.savia.R;

/**
 * The main screen on large landscape screens: the side drawer and the content side by side in
 * mainLayout, with no bottom bar.
 */
public class ActivityMain2Sw720LandBinding extends ActivityMain2Binding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drawe_nav_view, 1);
        // The drawer fragment's slot is mapped but never read, so it gets no field.
        sViewsWithIds.put(R.id.drawer_fragment, 2);
        sViewsWithIds.put(R.id.nav_host_fragment_activity_main2, 3);
    }

    public ActivityMain2Sw720LandBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots: slot 0 plus the three mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private ActivityMain2Sw720LandBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // Slot 0, which no id maps to, is cast to a LinearLayout and kept as mainLayout. navView
        // is null because this layout has no bottom bar.
        super(bindingComponent, view, (FragmentContainerView) bindings[3], null, (NavigationView) bindings[1],
                (LinearLayout) bindings[0]);
    }
}
