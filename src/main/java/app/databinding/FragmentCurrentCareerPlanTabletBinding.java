/*
 * Builds through the parent's public constructor, so the tablet layout goes through the same id
 * map, four slots and casts.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of res/layout/fragment_current_career_plan_tablet.xml: the skills as a grid. */
public class FragmentCurrentCareerPlanTabletBinding extends FragmentCurrentCareerPlanBinding {

    public FragmentCurrentCareerPlanTabletBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
