/*
 * Declares no views; its constructor simply forwards the component and root view to PlainBinding.
 */
package app.databinding;

/** Binding of res/layout/fragment_favorites.xml, which binds nothing. */
public class FragmentFavoritesBinding extends PlainBinding {
    public FragmentFavoritesBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
