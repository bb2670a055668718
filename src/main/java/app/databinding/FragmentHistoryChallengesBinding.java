/*
 * Forwards the component and root view to PlainBinding; it declares no typed views or inflate
 * helper.
 */
package app.databinding;

/** Binding of res/layout/fragment_history_challenges.xml, which binds nothing. */
public class FragmentHistoryChallengesBinding extends PlainBinding {
    public FragmentHistoryChallengesBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
