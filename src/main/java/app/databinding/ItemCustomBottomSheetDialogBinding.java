/*
 * Wraps this dialog item's root view in a binding type that adds no fields or variables.
 */
package app.databinding;

/** Binding of res/layout/item_custom_bottom_sheet_dialog.xml, which binds nothing. */
public class ItemCustomBottomSheetDialogBinding extends PlainBinding {
    public ItemCustomBottomSheetDialogBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
