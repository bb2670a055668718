/*
 * The constructor passes the component and root view to PlainBinding, and nothing else is declared
 * here.
 */
package app.databinding;

/** Binding of res/layout/fragment_gamification.xml, which binds nothing. */
public class FragmentGamificationBinding extends PlainBinding {
    public FragmentGamificationBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
