package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_settings.xml, which binds nothing.
 */
public class FragmentSettingsBinding extends PlainBinding {

    public FragmentSettingsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
