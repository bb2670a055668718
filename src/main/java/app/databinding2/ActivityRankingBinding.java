package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_ranking.xml, which binds nothing.
 */
public class ActivityRankingBinding extends PlainBinding {

    public ActivityRankingBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
