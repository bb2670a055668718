/*
 * Forwards the component and root to PlainBinding and adds nothing, so no child view is mapped or
 * cached here.
 */
package app.databinding;

/** Binding of res/layout/custom_bottom_sheet_dialog.xml, which binds nothing. */
public class CustomBottomSheetDialogBinding extends PlainBinding {
    public CustomBottomSheetDialogBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
