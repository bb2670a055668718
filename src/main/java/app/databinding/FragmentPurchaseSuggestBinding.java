/*
 * Only forwards the component and root view to PlainBinding; it defines no view fields or id map.
 */
package app.databinding;

/** Binding of res/layout/fragment_purchase_suggest.xml, which binds nothing. */
public class FragmentPurchaseSuggestBinding extends PlainBinding {
    public FragmentPurchaseSuggestBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
