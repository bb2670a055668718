/*
 * Passes the component and root view on to PlainBinding unchanged and declares no views or
 * variables of its own.
 */
package app.databinding;

/** Binding of res/layout/fragment_statistics_total.xml, which binds nothing. */
public class FragmentStatisticsTotalBinding extends PlainBinding {
    public FragmentStatisticsTotalBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
