package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_settings_holds.xml, which binds nothing.
 */
public class FragmentSettingsHoldsBinding extends PlainBinding {

    public FragmentSettingsHoldsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
