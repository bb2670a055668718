/*
 * A bare constructor hands the component and root view to PlainBinding, adding no fields or id
 * map.
 */
package app.databinding;

/** Binding of res/layout/fragment_challenges_main.xml, which binds nothing. */
public class FragmentChallengesMainBinding extends PlainBinding {
    public FragmentChallengesMainBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
