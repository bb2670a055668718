/*
 * Passes the component and root view straight to PlainBinding, with no fields.
 */
package app.databinding;

/** Binding of res/layout-large/activity_introduction_layout.xml, which binds nothing. */
public class ActivityIntroductionLargeBinding extends PlainBinding {
    public ActivityIntroductionLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
