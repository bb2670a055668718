package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_settings_recommendations.xml, which binds nothing.
 */
public class FragmentSettingsRecommendationsBinding extends PlainBinding {

    public FragmentSettingsRecommendationsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
