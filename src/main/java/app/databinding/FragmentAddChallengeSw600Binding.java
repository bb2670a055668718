/*
 * Mirrors the default add-challenge binding for the sw600dp root: a constructor that forwards to
 * PlainBinding and nothing more.
 */
package app.databinding;

/** Binding of res/layout-sw600dp/fragment_add_challenge.xml, which binds nothing. */
public class FragmentAddChallengeSw600Binding extends PlainBinding {
    public FragmentAddChallengeSw600Binding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
