/*
 * Passes the component and root to PlainBinding, and maps no list or other child by id here.
 */
package app.databinding;

/** Binding of res/layout/floating_list_view.xml, which binds nothing. */
public class FloatingListViewBinding extends PlainBinding {
    public FloatingListViewBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
