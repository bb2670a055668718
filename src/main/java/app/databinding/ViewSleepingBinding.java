/*
 * Plain binding with nothing bound: the constructor passes its two arguments unchanged to
 * PlainBinding.
 */
package app.databinding;

/** Binding of res/layout/view_sleeping.xml, which binds nothing. */
public class ViewSleepingBinding extends PlainBinding {
    public ViewSleepingBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
