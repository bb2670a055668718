/*
 * Passes the component and root view to PlainBinding; no views or variables are added.
 */
package app.databinding;

/** Binding of res/layout-large/item_challenge.xml, which binds nothing. */
public class ItemChallengeLargeBinding extends PlainBinding {
    public ItemChallengeLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
