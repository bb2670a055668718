/*
 * Shows one level of a skill in a list and dims it while it is locked. The constructor finds the
 * three views through mapBindings. setLevel stores the level and writes every view at once,
 * skipping the pending-bindings pass, so the row changes before the call returns. getLevel hands
 * back whatever was last set, and inflate builds the row from its layout with the default
 * component.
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

import careerplan.Level;
import es.velvitro.savia.R;

/** A level of a skill (variable "level"): name, lessons done of its total, a lock while locked. */
public class ItemCareerPlanLevelBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.level_name, 1);
        sViewsWithIds.put(R.id.level_progress, 2);
        sViewsWithIds.put(R.id.level_lock, 3);
    }

    @NonNull
    public final TextView levelName;
    @NonNull
    public final TextView levelProgress;
    @NonNull
    public final View levelLock;
    @Nullable
    private Level mLevel;

    public ItemCareerPlanLevelBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private ItemCareerPlanLevelBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.levelName = (TextView) bindings[1];
        this.levelProgress = (TextView) bindings[2];
        this.levelLock = (View) bindings[3];
    }

    public void setLevel(@Nullable Level level) {
        this.mLevel = level;
        // A null level counts as unlocked, so a cleared row shows no lock and full opacity.
        boolean locked = level != null && level.getLocked();
        levelName.setText(level == null ? null : level.getName());
        // Built as completed, a slash, then total: 3 done of 10 gives 3/10. A null level clears
        // the text.
        levelProgress.setText(level == null ? null : level.getCompleted() + "/" + level.getTotal());
        // GONE rather than INVISIBLE, so an unlocked row gives up the lock's space.
        levelLock.setVisibility(locked ? View.VISIBLE : View.GONE);
        // Half alpha greys the whole row, children included, while it is locked. Setting 1
        // otherwise undoes the dimming when a recycled row is reused for an unlocked level.
        getRoot().setAlpha(locked ? 0.5f : 1f);
    }

    @Nullable
    public Level getLevel() {
        return mLevel;
    }

    @NonNull
    public static ItemCareerPlanLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemCareerPlanLevelBinding>inflateInternal(inflater, R.layout.item_career_plan_level, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
