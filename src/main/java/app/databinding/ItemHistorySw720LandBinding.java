/*
 * Passes the component and root view straight to PlainBinding, adding no views or variables.
 */
package app.databinding;

/** Binding of res/layout-sw720dp-land/item_history.xml, which binds nothing. */
public class ItemHistorySw720LandBinding extends PlainBinding {
    public ItemHistorySw720LandBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
