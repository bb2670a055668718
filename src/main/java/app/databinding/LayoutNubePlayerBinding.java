/*
 * Forwards the component and root view to PlainBinding and keeps no other references.
 */
package app.databinding;

/** Binding of res/layout/layout_nubeplayer.xml, which binds nothing. */
public class LayoutNubePlayerBinding extends PlainBinding {
    public LayoutNubePlayerBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
