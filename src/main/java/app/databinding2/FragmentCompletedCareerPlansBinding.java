package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_completed_career_plans.xml, which binds nothing.
 */
public class FragmentCompletedCareerPlansBinding extends PlainBinding {

    public FragmentCompletedCareerPlansBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
