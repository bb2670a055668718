package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_settings_language.xml, which binds nothing.
 */
public class ActivitySettingsLanguageBinding extends PlainBinding {

    public ActivitySettingsLanguageBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
