/*
 * Forwards the component and root to PlainBinding, and maps no child view or variable of the
 * screen.
 */
package app.databinding;

/** Binding of res/layout/fragment_active_challenges.xml, which binds nothing. */
public class FragmentActiveChallengesBinding extends PlainBinding {
    public FragmentActiveChallengesBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
