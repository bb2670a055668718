/*
 * Passes this variant's component and root view straight to PlainBinding, with no fields, lookups
 * or variables added.
 */
package app.databinding;

/** Binding of res/layout-large/fragment_statistics.xml, which binds nothing. */
public class FragmentStatisticsLargeBinding extends PlainBinding {
    public FragmentStatisticsLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
