package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_score_detail.xml, which binds nothing.
 */
public class ActivityScoreDetailBinding extends PlainBinding {

    public ActivityScoreDetailBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
