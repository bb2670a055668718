/*
 * Forwards the component and root view to PlainBinding and declares nothing more, so it exposes no
 * typed views.
 */
package app.databinding;

/** Binding of res/layout/fragment_catalog_banner.xml, which binds nothing. */
public class FragmentCatalogBannerBinding extends PlainBinding {
    public FragmentCatalogBannerBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
