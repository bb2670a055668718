/*
 * Keeps the dialog's root through PlainBinding; views inside it are looked up from that root and
 * not cached here.
 */
package app.databinding;

/** Binding of res/layout/dialog_filter_suggest_purchase.xml, which binds nothing. */
public class DialogFilterSuggestPurchaseBinding extends PlainBinding {
    public DialogFilterSuggestPurchaseBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
