/*
 * Passes component and root view on to PlainBinding and binds nothing more.
 */
package app.databinding;

/** Binding of res/layout-large/activity_score_detail.xml, which binds nothing. */
public class ActivityScoreDetailLargeBinding extends PlainBinding {
    public ActivityScoreDetailLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
