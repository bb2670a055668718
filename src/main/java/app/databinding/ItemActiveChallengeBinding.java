/*
 * Passes the component and root view straight to PlainBinding and keeps nothing else of its own.
 */
package app.databinding;

/** Binding of res/layout/item_active_challenge.xml, which binds nothing. */
public class ItemActiveChallengeBinding extends PlainBinding {
    public ItemActiveChallengeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
