/*
 * Only passes the component and root to PlainBinding, so the form's views are not cached as
 * fields.
 */
package app.databinding;

/** Binding of res/layout/fragment_add_challenge.xml, which binds nothing. */
public class FragmentAddChallengeBinding extends PlainBinding {
    public FragmentAddChallengeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
