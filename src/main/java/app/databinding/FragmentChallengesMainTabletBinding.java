/*
 * Extends PlainBinding directly rather than FragmentChallengesMainBinding, so the two share
 * nothing but that base; its constructor only forwards.
 */
package app.databinding;

/** Binding of res/layout/fragment_challenges_main_tablet.xml, which binds nothing. */
public class FragmentChallengesMainTabletBinding extends PlainBinding {
    public FragmentChallengesMainTabletBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
