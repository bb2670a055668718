package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/frame_ranking_month_view.xml, which binds nothing.
 */
public class FrameRankingMonthViewBinding extends PlainBinding {

    public FrameRankingMonthViewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
