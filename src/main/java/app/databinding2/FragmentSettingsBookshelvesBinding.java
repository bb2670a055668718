package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_settings_bookshelves.xml, which binds nothing.
 */
public class FragmentSettingsBookshelvesBinding extends PlainBinding {

    public FragmentSettingsBookshelvesBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
