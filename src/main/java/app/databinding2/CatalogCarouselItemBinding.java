package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/catalog_carousel_item_layout.xml, which binds nothing.
 */
public class CatalogCarouselItemBinding extends PlainBinding {

    public CatalogCarouselItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
