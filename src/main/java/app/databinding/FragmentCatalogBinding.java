/*
 * Only passes the component and root view on to PlainBinding; it keeps no view fields of its own.
 */
package app.databinding;

/** Binding of res/layout/fragment_catalog.xml, which binds nothing. */
public class FragmentCatalogBinding extends PlainBinding {
    public FragmentCatalogBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
