/*
 * Also extends PlainBinding directly, unrelated to the default and sw600dp bindings beyond that
 * base; its constructor only forwards.
 */
package app.databinding;

/** Binding of res/layout-sw720dp/fragment_promotional_code.xml, which binds nothing. */
public class FragmentPromotionalCodeSw720Binding extends PlainBinding {
    public FragmentPromotionalCodeSw720Binding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
