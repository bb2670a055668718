/*
 * Forwards the component and root view to PlainBinding and keeps nothing else.
 */
package app.databinding;

/** Binding of res/layout/item_select_library.xml, which binds nothing. */
public class ItemSelectLibraryBinding extends PlainBinding {
    public ItemSelectLibraryBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
