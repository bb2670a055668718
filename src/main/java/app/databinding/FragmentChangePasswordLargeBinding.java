/*
 * Extends PlainBinding, not FragmentChangePasswordBinding, so code typed to one cannot take the
 * other; the constructor only forwards.
 */
package app.databinding;

/** Binding of res/layout-large/fragment_change_password.xml, which binds nothing. */
public class FragmentChangePasswordLargeBinding extends PlainBinding {
    public FragmentChangePasswordLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
