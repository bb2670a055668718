/*
 * Wraps the root view through PlainBinding and exposes no views or variables.
 */
package app.databinding;

/** Binding of res/layout/activity_recover_password.xml, which binds nothing. */
public class ActivityRecoverPasswordBinding extends PlainBinding {
    public ActivityRecoverPasswordBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
