/*
 * Stores nothing beyond what PlainBinding keeps from the component and the inflated root.
 */
package app.databinding;

/** Binding of res/layout/fragment_about.xml, which binds nothing. */
public class FragmentAboutBinding extends PlainBinding {
    public FragmentAboutBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
