/*
 * Wraps this layout's root view in a binding type that adds no fields or variables.
 */
package app.databinding;

/** Binding of res/layout/layout_share_last_statistics.xml, which binds nothing. */
public class LayoutShareLastStatisticsBinding extends PlainBinding {
    public LayoutShareLastStatisticsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
