/*
 * The same empty wrapper as the default about screen, built on the root of the sw600dp layout
 * instead.
 */
package app.databinding;

/** Binding of res/layout-sw600dp/fragment_about.xml, which binds nothing. */
public class FragmentAboutSw600Binding extends PlainBinding {
    public FragmentAboutSw600Binding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
