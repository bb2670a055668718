/*
 * Adds no fields or setters of its own; construction just forwards the component and view to
 * PlainBinding.
 */
package app.databinding;

/** Binding of res/layout/gamification_information_point.xml, which binds nothing. */
public class GamificationInformationPointBinding extends PlainBinding {
    public GamificationInformationPointBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
