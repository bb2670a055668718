/*
 * Only hands the binding component and root view to PlainBinding, and child views are reached
 * through the root.
 */
package app.databinding;

/** Binding of res/layout/catalog_carousel_item_layout.xml, which binds nothing. */
public class CatalogCarouselItemBinding extends PlainBinding {
    public CatalogCarouselItemBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
