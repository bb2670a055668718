/*
 * Hands the component and root view directly to PlainBinding; nothing else is stored, looked up or
 * bound by this class.
 */
package app.databinding;

/** Binding of res/layout/fragment_settings_recommendations.xml, which binds nothing. */
public class FragmentSettingsRecommendationsBinding extends PlainBinding {
    public FragmentSettingsRecommendationsBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
