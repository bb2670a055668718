/*
 * A forwarding constructor into PlainBinding is all it declares, so it exposes no typed views.
 */
package app.databinding;

/** Binding of res/layout/fragment_promotional_code.xml, which binds nothing. */
public class FragmentPromotionalCodeBinding extends PlainBinding {
    public FragmentPromotionalCodeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
