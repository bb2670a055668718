/*
 * Binds the main screen. The public constructor maps the phone layout's nav host and bottom bar
 * and leaves the drawer and mainLayout null. The protected constructor takes all four views
 * directly, letting the large landscape subclass fill in the drawer set instead. Callers must
 * null-check navView, draweNavView and mainLayout to tell which layout they got.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import es.velvitro.savia.R;

/**
 * The main screen. The phone layout has the bottom bar (navView); the large landscape layout
 * (ActivityMain2Sw720LandBinding) has the side drawer (draweNavView) in mainLayout instead, so
 * each of those three may be null.
 */
public class ActivityMain2Binding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the nav host and slot 2 the bottom bar; the drawer ids appear only in the
        // subclass's map.
        sViewsWithIds.put(R.id.nav_host_fragment_activity_main2, 1);
        sViewsWithIds.put(R.id.nav_view, 2);
    }

    @Nullable
    public final BottomNavigationView navView;
    @Nullable
    public final NavigationView draweNavView;
    @Nullable
    public final ViewGroup mainLayout;
    @NonNull
    public final FragmentContainerView navHostFragmentActivityMain2;

    public ActivityMain2Binding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots: slot 0 plus the two mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private ActivityMain2Binding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // The phone layout has no drawer and no side-by-side container, so those two fields stay
        // null.
        this(bindingComponent, view, (FragmentContainerView) bindings[1], (BottomNavigationView) bindings[2], null, null);
    }

    /**
     * Every constructor funnels into this one, so it is the only place the four fields are set.
     */
    protected ActivityMain2Binding(DataBindingComponent bindingComponent, View root,
            FragmentContainerView navHost, BottomNavigationView navView, NavigationView draweNavView,
            ViewGroup mainLayout) {
        super(bindingComponent, root);
        this.navHostFragmentActivityMain2 = navHost;
        this.navView = navView;
        this.draweNavView = draweNavView;
        this.mainLayout = mainLayout;
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching. The resource chosen for the current
        // configuration decides which binding the registered mapper returns, so the result may be
        // the large landscape subclass.
        return DataBindingUtil.inflate(inflater, R.layout.activity_main2, null, false);
    }
}
