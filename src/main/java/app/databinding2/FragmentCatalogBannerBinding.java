package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_catalog_banner.xml, which binds nothing.
 */
public class FragmentCatalogBannerBinding extends PlainBinding {

    public FragmentCatalogBannerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
