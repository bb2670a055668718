package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_media_player.xml, which binds nothing.
 */
public class FragmentMediaPlayerBinding extends PlainBinding {

    public FragmentMediaPlayerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
