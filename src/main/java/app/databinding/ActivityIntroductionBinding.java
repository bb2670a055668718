/*
 * Wraps the root view through PlainBinding and offers no views or setters.
 */
package app.databinding;

/** Binding of res/layout/activity_introduction_layout.xml, which binds nothing. */
public class ActivityIntroductionBinding extends PlainBinding {
    public ActivityIntroductionBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
