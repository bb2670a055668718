/*
 * Hands the component and root view straight to PlainBinding and stores no view references or
 * variables.
 */
package app.databinding;

/** Binding of res/layout/item_custom_bottom_lists_dialog.xml, which binds nothing. */
public class ItemCustomBottomListsDialogBinding extends PlainBinding {
    public ItemCustomBottomListsDialogBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
