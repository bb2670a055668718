/*
 * Keeps no views or variables. Its constructor only forwards the binding component and root view
 * to PlainBinding.
 */
package app.databinding;

/** Binding of res/layout/view_recover_password.xml, which binds nothing. */
public class ViewRecoverPasswordBinding extends PlainBinding {
    public ViewRecoverPasswordBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
