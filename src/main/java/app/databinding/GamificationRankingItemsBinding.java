/*
 * Its single constructor forwards the data binding component and the view to PlainBinding, adding
 * nothing.
 */
package app.databinding;

/** Binding of res/layout/gamification_ranking_items.xml, which binds nothing. */
public class GamificationRankingItemsBinding extends PlainBinding {
    public GamificationRankingItemsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
