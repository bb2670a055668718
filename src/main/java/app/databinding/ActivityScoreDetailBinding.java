/*
 * Wraps the root view through PlainBinding, with no fields.
 */
package app.databinding;

/** Binding of res/layout/activity_score_detail.xml, which binds nothing. */
public class ActivityScoreDetailBinding extends PlainBinding {
    public ActivityScoreDetailBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
