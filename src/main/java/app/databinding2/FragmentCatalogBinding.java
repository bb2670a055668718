package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_catalog.xml, which binds nothing.
 */
public class FragmentCatalogBinding extends PlainBinding {

    public FragmentCatalogBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
