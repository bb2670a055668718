/*
 * Passes the component and root view straight to PlainBinding, declaring no fields.
 */
package app.databinding;

/** Binding of res/layout-large/item_score_detail.xml, which binds nothing. */
public class ItemScoreDetailLargeBinding extends PlainBinding {
    public ItemScoreDetailLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
