/*
 * Wraps this layout's root view in a binding with no view fields or variables of its own.
 */
package app.databinding;

/** Binding of res/layout/item_challenge_card_view.xml, which binds nothing. */
public class ItemChallengeCardViewBinding extends PlainBinding {
    public ItemChallengeCardViewBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
