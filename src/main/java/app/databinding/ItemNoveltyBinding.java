/*
 * Forwards the component and root view to PlainBinding; no fields are added.
 */
package app.databinding;

/** Binding of res/layout/item_novelty.xml, which binds nothing. */
public class ItemNoveltyBinding extends PlainBinding {
    public ItemNoveltyBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
