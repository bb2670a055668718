/*
 * Forwards the component and root view to PlainBinding and declares nothing further.
 */
package app.databinding;

/** Binding of res/layout/item_challenge.xml, which binds nothing. */
public class ItemChallengeBinding extends PlainBinding {
    public ItemChallengeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
