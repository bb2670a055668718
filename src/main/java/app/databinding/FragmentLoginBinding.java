/*
 * Forwards to PlainBinding through one constructor and holds no references to views.
 */
package app.databinding;

/** Binding of res/layout/fragment_login.xml, which binds nothing. */
public class FragmentLoginBinding extends PlainBinding {
    public FragmentLoginBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
