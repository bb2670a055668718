/*
 * Hands the component and root view to PlainBinding unchanged and keeps no views or variables of
 * its own.
 */
package app.databinding;

/** Binding of res/layout/fragment_statistics.xml, which binds nothing. */
public class FragmentStatisticsBinding extends PlainBinding {
    public FragmentStatisticsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
