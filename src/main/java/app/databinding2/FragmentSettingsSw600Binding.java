package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw600dp/fragment_settings.xml, which binds nothing.
 */
public class FragmentSettingsSw600Binding extends PlainBinding {

    public FragmentSettingsSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
