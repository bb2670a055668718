/*
 * Adds nothing to PlainBinding beyond a constructor that forwards the component and root view.
 */
package app.databinding;

/** Binding of res/layout/fragment_date_picker_dialog.xml, which binds nothing. */
public class FragmentDatePickerDialogBinding extends PlainBinding {
    public FragmentDatePickerDialogBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
