package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_current_career_plan.xml, which binds nothing.
 */
public class FragmentCurrentCareerPlanBinding extends PlainBinding {

    public FragmentCurrentCareerPlanBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
