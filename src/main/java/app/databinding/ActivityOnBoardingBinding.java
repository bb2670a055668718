/*
 * Wraps the root view through PlainBinding, adding no fields or setters.
 */
package app.databinding;

/** Binding of res/layout/activity_on_boarding.xml, which binds nothing. */
public class ActivityOnBoardingBinding extends PlainBinding {
    public ActivityOnBoardingBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
