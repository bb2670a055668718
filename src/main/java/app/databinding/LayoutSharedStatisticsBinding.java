/*
 * Passes the component and root view to PlainBinding, adding no view fields or variables.
 */
package app.databinding;

/** Binding of res/layout/layout_shared_statistics.xml, which binds nothing. */
public class LayoutSharedStatisticsBinding extends PlainBinding {
    public LayoutSharedStatisticsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
