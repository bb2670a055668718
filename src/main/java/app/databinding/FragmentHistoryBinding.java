/*
 * Wraps a root view in PlainBinding through a forwarding constructor; no views are looked up.
 */
package app.databinding;

/** Binding of res/layout/fragment_history.xml, which binds nothing. */
public class FragmentHistoryBinding extends PlainBinding {
    public FragmentHistoryBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
