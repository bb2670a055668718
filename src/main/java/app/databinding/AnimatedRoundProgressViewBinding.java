/*
 * Hands the component and root view to PlainBinding, with no bound views.
 */
package app.databinding;

/** Binding of res/layout/animated_round_progress_view.xml, which binds nothing. */
public class AnimatedRoundProgressViewBinding extends PlainBinding {
    public AnimatedRoundProgressViewBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
