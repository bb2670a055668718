/*
 * Resolves the toolbar include and the RecyclerView of its layout into final fields while the
 * binding is built, with no variables or inflate helper.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.savia.R;

/** A level's lessons (or a skill's exercises) under the screen's toolbar. */
public class FragmentCareerPlanLessonListBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.included_toolbar, 1);
        sViewsWithIds.put(R.id.list, 2);
    }

    @NonNull
    public final IncludeToolbarBinding includedToolbar;
    @NonNull
    public final RecyclerView list;

    public FragmentCareerPlanLessonListBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots: 0 is unmapped, 1 takes the toolbar and 2 the list, as sViewsWithIds sets
        // them.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private FragmentCareerPlanLessonListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        // Wrapping the include's root in IncludeToolbarBinding gives typed access to the toolbar's
        // own views.
        this.includedToolbar = IncludeToolbarBinding.bind((View) bindings[1]);
        this.list = (RecyclerView) bindings[2];
    }
}
