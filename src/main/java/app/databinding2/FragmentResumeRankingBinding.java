package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_resume_ranking.xml, which binds nothing.
 */
public class FragmentResumeRankingBinding extends PlainBinding {

    public FragmentResumeRankingBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
