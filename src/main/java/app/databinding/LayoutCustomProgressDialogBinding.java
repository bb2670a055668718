/*
 * Hands this dialog layout's component and root view to PlainBinding; no views or variables are
 * added.
 */
package app.databinding;

/** Binding of res/layout/layout_custom_progress_dialog.xml, which binds nothing. */
public class LayoutCustomProgressDialogBinding extends PlainBinding {
    public LayoutCustomProgressDialogBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
