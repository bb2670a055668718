/*
 * Nothing beyond PlainBinding: one constructor forwards its component and root view unchanged.
 */
package app.databinding;

/** Binding of res/layout/fragment_guest_login.xml, which binds nothing. */
public class FragmentGuestLoginBinding extends PlainBinding {
    public FragmentGuestLoginBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
