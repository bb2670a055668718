/*
 * Holds the views of a skill's detail card and turns setter values into text. The current level
 * and its label go into one formatted string, the completed count goes into a plural string, and
 * the detail object is only stored. Each setter updates its view at once, so no later binding pass
 * is involved; the PlainBinding base keeps only its pending flag. SkillsItemTabletBinding gets
 * this binding by calling bind on its included skill_detail view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import careerplan.SkillDetail;
import es.velvitro.savia.R;

/**
 * A skill's detail card: the level in progress (variables levelInProgressText and currentLevel,
 * its position), the levels completed, the open levels' list and the exercises, and a close button.
 */
public class SkillDetailBinding extends PlainBinding {

    /**
     * Maps each layout id to its array slot, 1 to 5; slot 0 is never read into a field.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.level_in_progress, 1);
        sViewsWithIds.put(R.id.completed_levels, 2);
        sViewsWithIds.put(R.id.close_button, 3);
        sViewsWithIds.put(R.id.levels_list, 4);
        sViewsWithIds.put(R.id.exercises_list, 5);
    }

    @NonNull
    public final TextView levelInProgress;
    @NonNull
    public final TextView completedLevelsText;
    @NonNull
    public final View closeButton;
    @NonNull
    public final RecyclerView levelsList;
    @NonNull
    public final RecyclerView exercisesList;
    /**
     * Zero-based: the shown text uses mCurrentLevel + 1.
     */
    private int mCurrentLevel;
    @Nullable
    private String mLevelInProgressText;
    @Nullable
    private SkillDetail mDetail;
    private int mCompletedLevels;

    public SkillDetailBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The array length of 6 is the highest slot (5) plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, sViewsWithIds));
    }

    private SkillDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.levelInProgress = (TextView) bindings[1];
        this.completedLevelsText = (TextView) bindings[2];
        this.closeButton = (View) bindings[3];
        this.levelsList = (RecyclerView) bindings[4];
        this.exercisesList = (RecyclerView) bindings[5];
    }

    private void showLevelInProgress() {
        // Both setters call this, so the text always joins the latest of the two values. For
        // example, setCurrentLevel(2) with the text "Basic" formats 3 and "Basic" into
        // CAREER_PLAN_LEVEL_IN_PROGRESS; a null text is formatted as an empty string. Until either
        // setter runs, the view keeps what the layout gives it.
        levelInProgress.setText(getRoot().getResources().getString(R.string.CAREER_PLAN_LEVEL_IN_PROGRESS, mCurrentLevel + 1,
                mLevelInProgressText == null ? "" : mLevelInProgressText));
    }

    public void setCurrentLevel(int currentLevel) {
        this.mCurrentLevel = currentLevel;
        showLevelInProgress();
    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public void setLevelInProgressText(@Nullable String levelInProgressText) {
        this.mLevelInProgressText = levelInProgressText;
        showLevelInProgress();
    }

    @Nullable
    public String getLevelInProgressText() {
        return mLevelInProgressText;
    }

    /** The card's lists are filled by their adapters; the detail is kept for the screen. */
    public void setDetail(@Nullable SkillDetail detail) {
        // Only stored here; no view changes.
        this.mDetail = detail;
    }

    @Nullable
    public SkillDetail getDetail() {
        return mDetail;
    }

    public void setCompletedLevels(int completedLevels) {
        this.mCompletedLevels = completedLevels;
        // getQuantityString picks the plural form by completedLevels and also passes it as the
        // format argument. In English, 1 picks the "one" form with 1, and 3 picks the "other" form
        // with 3.
        completedLevelsText.setText(getRoot().getResources().getQuantityString(R.plurals.CAREER_PLAN_COMPLETED_LEVELS, completedLevels, completedLevels));
    }

    public int getCompletedLevels() {
        return mCompletedLevels;
    }

    @NonNull
    public static SkillDetailBinding bind(@NonNull View view) {
        // The library looks up the binding by R.layout.skill_detail, so the view must be the root
        // of that layout.
        return (SkillDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.skill_detail);
    }
}
