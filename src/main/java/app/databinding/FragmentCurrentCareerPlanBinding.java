/*
 * Resolves the plan screen's scroll root, name text, skills list and optional skill detail into
 * final fields once, at construction. Only the detail may be absent, and its field records that as
 * null rather than failing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.savia.R;

/**
 * The active career plan: its name and its skills in a scrolling view; on phones (this layout)
 * the selected skill's detail card follows the list, on tablets
 * (FragmentCurrentCareerPlanTabletBinding) the grid's rows hold it and skillDetail is null.
 */
public class FragmentCurrentCareerPlanBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.plan_name, 1);
        sViewsWithIds.put(R.id.skills_list, 2);
        // A layout without a skill_detail view leaves slot 3 empty in the array mapBindings
        // returns.
        sViewsWithIds.put(R.id.skill_detail, 3);
    }

    @NonNull
    public final NestedScrollView scroll;
    @NonNull
    public final TextView planName;
    @NonNull
    public final RecyclerView skillsList;
    @Nullable
    public final SkillDetailBinding skillDetail;

    public FragmentCurrentCareerPlanBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private FragmentCurrentCareerPlanBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        // sViewsWithIds maps no id to slot 0, so this is the only field read from a slot the id
        // map does not fill.
        this.scroll = (NestedScrollView) bindings[0];
        this.planName = (TextView) bindings[1];
        this.skillsList = (RecyclerView) bindings[2];
        // Checking for null first means SkillDetailBinding.bind is only called when the layout has
        // the detail view; callers must null-check skillDetail before use.
        this.skillDetail = bindings[3] == null ? null : SkillDetailBinding.bind((View) bindings[3]);
    }
}
