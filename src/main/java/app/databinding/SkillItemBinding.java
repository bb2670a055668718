/*
 * Shows one skill in a phone list row. setSkill stores the skill and fills its name and percentage
 * through SkillsItemTabletBinding.showSkill, so the phone and tablet rows format a skill the same
 * way. The views are found through mapBindings and the id table, as in the other bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import careerplan.Skill;
import es.velvitro.savia.R;

/** A skill in the phone's list (variable "skill"): its name and how far the user got. */
public class SkillItemBinding extends PlainBinding {

    /**
     * skill_name goes to slot 1 and skill_percentage to slot 2.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.skill_name, 1);
        sViewsWithIds.put(R.id.skill_percentage, 2);
    }

    @NonNull
    public final TextView skillName;
    @NonNull
    public final TextView skillPercentage;
    /**
     * Kept only for getSkill; the views take their values when setSkill runs, not from this field.
     */
    @Nullable
    private Skill mSkill;

    public SkillItemBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The array length of 3 is the highest slot (2) plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private SkillItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.skillName = (TextView) bindings[1];
        this.skillPercentage = (TextView) bindings[2];
    }

    public void setSkill(@Nullable Skill skill) {
        this.mSkill = skill;
        // A null skill sets both texts to null, which clears them.
        SkillsItemTabletBinding.showSkill(skill, skillName, skillPercentage);
    }

    @Nullable
    public Skill getSkill() {
        return mSkill;
    }

    @NonNull
    public static SkillItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The data binding library inflates skill_item and builds the binding that its mapper
        // returns for it.
        return ViewDataBinding.<SkillItemBinding>inflateInternal(inflater, R.layout.skill_item, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
