/*
 * Wraps the root view through PlainBinding and adds no fields.
 */
package app.databinding;

/** Binding of res/layout/activity_sign_up.xml, which binds nothing. */
public class ActivitySignUpBinding extends PlainBinding {
    public ActivitySignUpBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
