package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/player_menu_options.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class PlayerMenuOptionsBinding extends PlainBinding {

    public PlayerMenuOptionsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
