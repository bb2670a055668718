/*
 * Its constructor only forwards to PlainBinding, so the binding exposes no views of its own.
 */
package app.databinding;

/** Binding of res/layout/fragment_holds.xml, which binds nothing. */
public class FragmentHoldsBinding extends PlainBinding {
    public FragmentHoldsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
