/*
 * Forwards the component and inflated root to PlainBinding, and no banner view is mapped, bound or
 * given a listener.
 */
package app.databinding;

/** Binding of res/layout/fragment_banner_challenge_active.xml, which binds nothing. */
public class FragmentBannerChallengeActiveBinding extends PlainBinding {
    public FragmentBannerChallengeActiveBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
