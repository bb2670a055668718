/*
 * Passes the component and root view straight to PlainBinding and declares no fields of its own.
 */
package app.databinding;

/** Binding of res/layout/layout_change_password.xml, which binds nothing. */
public class LayoutChangePasswordBinding extends PlainBinding {
    public LayoutChangePasswordBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
