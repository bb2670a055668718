/*
 * Extends PlainBinding rather than FragmentPromotionalCodeBinding, so neither type can stand in
 * for the other; it only forwards.
 */
package app.databinding;

/** Binding of res/layout-sw600dp/fragment_promotional_code.xml, which binds nothing. */
public class FragmentPromotionalCodeSw600Binding extends PlainBinding {
    public FragmentPromotionalCodeSw600Binding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
