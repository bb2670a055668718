/*
 * Gives the component and root view unchanged to PlainBinding; this class holds no view
 * references, variables or binding logic itself.
 */
package app.databinding;

/** Binding of res/layout/fragment_statistics_latest_use.xml, which binds nothing. */
public class FragmentStatisticsLatestUseBinding extends PlainBinding {
    public FragmentStatisticsLatestUseBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
