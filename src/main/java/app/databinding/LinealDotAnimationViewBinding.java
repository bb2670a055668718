/*
 * Forwards the component and root view to PlainBinding and declares nothing else here.
 */
package app.databinding;

/** Binding of res/layout/lineal_dot_animation_view.xml, which binds nothing. */
public class LinealDotAnimationViewBinding extends PlainBinding {
    public LinealDotAnimationViewBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
