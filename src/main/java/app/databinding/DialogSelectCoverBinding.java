/*
 * Wraps the dialog's root in PlainBinding without mapping any child view or declaring a variable.
 */
package app.databinding;

/** Binding of res/layout/dialog_select_cover.xml, which binds nothing. */
public class DialogSelectCoverBinding extends PlainBinding {
    public DialogSelectCoverBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
