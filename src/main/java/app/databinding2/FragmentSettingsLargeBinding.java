package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/fragment_settings.xml, which binds nothing.
 */
public class FragmentSettingsLargeBinding extends PlainBinding {

    public FragmentSettingsLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
