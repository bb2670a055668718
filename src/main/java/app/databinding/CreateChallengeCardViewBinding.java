/*
 * A thin constructor over PlainBinding that keeps the card's root view and looks up no view by id.
 */
package app.databinding;

/** Binding of res/layout/create_challenge_card_view.xml, which binds nothing. */
public class CreateChallengeCardViewBinding extends PlainBinding {
    public CreateChallengeCardViewBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
