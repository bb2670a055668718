package app.databinding;

/** Binding of res/layout/frame_ranking_month_view.xml, which binds nothing. */
public class FrameRankingMonthViewBinding extends PlainBinding {
    public FrameRankingMonthViewBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
