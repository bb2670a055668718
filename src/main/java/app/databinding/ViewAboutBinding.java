/*
 * Wraps the root of view_about in PlainBinding, which keeps only a pending-bind flag.
 */
package app.databinding;

/** Binding of res/layout/view_about.xml, which binds nothing. */
public class ViewAboutBinding extends PlainBinding {
    /**
     * PlainBinding's constructor does all of the setup.
     */
    public ViewAboutBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
