/*
 * Declares no fields or variables of its own and leaves everything to PlainBinding, which gets
 * both constructor arguments.
 */
package app.databinding;

/** Binding of res/layout/view_sleeping_binding.xml, which binds nothing. */
public class ViewSleepingBindingBinding extends PlainBinding {
    public ViewSleepingBindingBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
