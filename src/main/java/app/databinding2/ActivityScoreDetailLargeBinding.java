package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/activity_score_detail.xml, which binds nothing.
 */
public class ActivityScoreDetailLargeBinding extends PlainBinding {

    public ActivityScoreDetailLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
