/*
 * Only a constructor is declared, and it hands the component and root view to PlainBinding.
 */
package app.databinding;

/** Binding of res/layout/fragment_media_player.xml, which binds nothing. */
public class FragmentMediaPlayerBinding extends PlainBinding {
    public FragmentMediaPlayerBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
