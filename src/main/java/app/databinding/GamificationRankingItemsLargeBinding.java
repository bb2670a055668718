/*
 * Same shape as the default-size binding: the constructor forwards the component and view to
 * PlainBinding unchanged.
 */
package app.databinding;

/** Binding of res/layout-large/gamification_ranking_items.xml, which binds nothing. */
public class GamificationRankingItemsLargeBinding extends PlainBinding {
    public GamificationRankingItemsLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
