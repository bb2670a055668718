/*
 * Hands the component and root view to PlainBinding and exposes no fields, id map or inflate
 * helper.
 */
package app.databinding;

/** Binding of res/layout/fragment_change_password.xml, which binds nothing. */
public class FragmentChangePasswordBinding extends PlainBinding {
    public FragmentChangePasswordBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
