package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_career_plan_lesson_list.xml, which binds nothing.
 */
public class FragmentCareerPlanLessonListBinding extends PlainBinding {

    public FragmentCareerPlanLessonListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
