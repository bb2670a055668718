/*
 * Passes the binding component and inflated root straight to PlainBinding, adding no fields,
 * variables or listeners.
 */
package app.databinding;

/** Binding of res/layout/content_promotional_code.xml, which binds nothing. */
public class ContentPromotionalCodeBinding extends PlainBinding {
    public ContentPromotionalCodeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
