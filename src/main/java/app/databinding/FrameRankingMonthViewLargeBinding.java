/*
 * The large-screen binding adds no members; its constructor hands the component and view to
 * PlainBinding.
 */
package app.databinding;

/** Binding of res/layout-large/frame_ranking_month_view.xml, which binds nothing. */
public class FrameRankingMonthViewLargeBinding extends PlainBinding {
    public FrameRankingMonthViewLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
