/*
 * Hands this variant's component and root view unchanged to PlainBinding, holding no view
 * references or variables of its own.
 */
package app.databinding;

/** Binding of res/layout-large/fragment_statistics_total.xml, which binds nothing. */
public class FragmentStatisticsTotalLargeBinding extends PlainBinding {
    public FragmentStatisticsTotalLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
