package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-sw720dp/fragment_settings.xml, which binds nothing.
 */
public class FragmentSettingsSw720Binding extends PlainBinding {

    public FragmentSettingsSw720Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
