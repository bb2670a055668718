package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_video_player.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class FragmentVideoPlayerBinding extends PlainBinding {

    public FragmentVideoPlayerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
