/*
 * Finds the views of one tablet grid row and shows up to two skills in it, left and right, each
 * through showSkill. The detail card is not a plain view: slot 12 is bound as its own
 * SkillDetailBinding, so the card's setters are on skillDetail. Both skill setters update their
 * views at once. The selection marks, indicators, card frame and placeholder are only exposed as
 * fields and are not changed here.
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

/**
 * A row of the tablet's skills grid: two skills (variables "skill" and "secondSkill") with their
 * selection marks, and under them the selected skill's detail card (skill_detail) or, while it
 * loads, a placeholder.
 */
public class SkillsItemTabletBinding extends PlainBinding {

    /**
     * Maps each layout id to its array slot, 1 to 13. The left skill uses slots 1–5, the right
     * skill 6–10, and the detail area 11–13.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_skill_frame, 1);
        sViewsWithIds.put(R.id.skill_name, 2);
        sViewsWithIds.put(R.id.skill_percentage, 3);
        sViewsWithIds.put(R.id.selected, 4);
        sViewsWithIds.put(R.id.indicator1, 5);
        sViewsWithIds.put(R.id.right_skill_frame, 6);
        sViewsWithIds.put(R.id.second_skill_name, 7);
        sViewsWithIds.put(R.id.second_skill_percentage, 8);
        sViewsWithIds.put(R.id.selected2, 9);
        sViewsWithIds.put(R.id.indicator2, 10);
        sViewsWithIds.put(R.id.skill_detail_card, 11);
        sViewsWithIds.put(R.id.skill_detail, 12);
        sViewsWithIds.put(R.id.placeholder, 13);
    }

    @NonNull
    public final View leftSkillFrame;
    @NonNull
    public final TextView skillName;
    @NonNull
    public final TextView skillPercentage;
    @NonNull
    public final View selected;
    @NonNull
    public final View indicator1;
    @NonNull
    public final View rightSkillFrame;
    @NonNull
    public final TextView secondSkillName;
    @NonNull
    public final TextView secondSkillPercentage;
    @NonNull
    public final View selected2;
    @NonNull
    public final View indicator2;
    @NonNull
    public final View skillDetailCard;
    /**
     * A nested binding, created in the constructor from the skill_detail view.
     */
    @NonNull
    public final SkillDetailBinding skillDetail;
    @NonNull
    public final View placeholder;
    @Nullable
    private Skill mSkill;
    @Nullable
    private Skill mSecondSkill;

    public SkillsItemTabletBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The array length of 14 is the highest slot (13) plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, null, sViewsWithIds));
    }

    private SkillsItemTabletBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.leftSkillFrame = (View) bindings[1];
        this.skillName = (TextView) bindings[2];
        this.skillPercentage = (TextView) bindings[3];
        this.selected = (View) bindings[4];
        this.indicator1 = (View) bindings[5];
        this.rightSkillFrame = (View) bindings[6];
        this.secondSkillName = (TextView) bindings[7];
        this.secondSkillPercentage = (TextView) bindings[8];
        this.selected2 = (View) bindings[9];
        this.indicator2 = (View) bindings[10];
        this.skillDetailCard = (View) bindings[11];
        // The view in slot 12 is handed to SkillDetailBinding.bind, which looks it up by the
        // skill_detail layout.
        this.skillDetail = SkillDetailBinding.bind((View) bindings[12]);
        this.placeholder = (View) bindings[13];
    }

    /** A skill's name and its percentage, as the skill layouts show them. */
    static void showSkill(@Nullable Skill skill, TextView name, TextView percentage) {
        // A null skill sets both texts to null, which clears them. This method is package-private
        // so that SkillItemBinding can share it.
        name.setText(skill == null ? null : skill.getName());
        // The percentage is formatted with CAREER_PLAN_PERCENTAGE from the name view's resources;
        // for example, a skill at 40 gives that string formatted with 40.
        percentage.setText(skill == null ? null : name.getResources().getString(R.string.CAREER_PLAN_PERCENTAGE, skill.getPercentage()));
    }

    public void setSkill(@Nullable Skill skill) {
        this.mSkill = skill;
        // Writes to the left-hand name and percentage views.
        showSkill(skill, skillName, skillPercentage);
    }

    @Nullable
    public Skill getSkill() {
        return mSkill;
    }

    public void setSecondSkill(@Nullable Skill secondSkill) {
        this.mSecondSkill = secondSkill;
        // Writes to the right-hand views; a null second skill leaves that half blank.
        showSkill(secondSkill, secondSkillName, secondSkillPercentage);
    }

    @Nullable
    public Skill getSecondSkill() {
        return mSecondSkill;
    }

    @NonNull
    public static SkillsItemTabletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The data binding library inflates skills_item_tablet and builds the binding that its
        // mapper gives.
        return ViewDataBinding.<SkillsItemTabletBinding>inflateInternal(inflater, R.layout.skills_item_tablet, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
