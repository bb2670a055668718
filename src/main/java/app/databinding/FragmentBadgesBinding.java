/*
 * Wraps the badges screen's root in PlainBinding and maps no child view by id.
 */
package app.databinding;

/** Binding of res/layout/fragment_badges.xml, which binds nothing. */
public class FragmentBadgesBinding extends PlainBinding {
    public FragmentBadgesBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
