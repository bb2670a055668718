/*
 * Only hands the component and root view to PlainBinding; nothing else is bound.
 */
package app.databinding;

/** Binding of res/layout/activity_ranking.xml, which binds nothing. */
public class ActivityRankingBinding extends PlainBinding {
    public ActivityRankingBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
