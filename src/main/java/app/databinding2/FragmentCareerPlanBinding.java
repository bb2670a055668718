package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_career_plan.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class FragmentCareerPlanBinding extends PlainBinding {

    public FragmentCareerPlanBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
