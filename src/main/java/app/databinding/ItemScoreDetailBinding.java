/*
 * Wraps this layout's root view in a binding with no views or variables.
 */
package app.databinding;

/** Binding of res/layout/item_score_detail.xml, which binds nothing. */
public class ItemScoreDetailBinding extends PlainBinding {
    public ItemScoreDetailBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
