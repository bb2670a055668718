package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_favorites.xml, which binds nothing.
 */
public class FragmentFavoritesBinding extends PlainBinding {

    public FragmentFavoritesBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
