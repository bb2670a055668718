package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/frame_ranking_month_view.xml, which binds nothing.
 */
public class FrameRankingMonthViewLargeBinding extends PlainBinding {

    public FrameRankingMonthViewLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
