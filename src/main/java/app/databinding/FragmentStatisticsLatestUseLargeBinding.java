/*
 * Forwards this variant's component and root view straight to PlainBinding; no view references,
 * variables or binding logic live here.
 */
package app.databinding;

/** Binding of res/layout-large/fragment_statistics_latest_use.xml, which binds nothing. */
public class FragmentStatisticsLatestUseLargeBinding extends PlainBinding {
    public FragmentStatisticsLatestUseLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
