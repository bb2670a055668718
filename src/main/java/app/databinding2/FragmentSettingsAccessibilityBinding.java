package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_settings_accessibility.xml, which binds nothing.
 */
public class FragmentSettingsAccessibilityBinding extends PlainBinding {

    public FragmentSettingsAccessibilityBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
