/*
 * Only wraps the root view through PlainBinding, exposing no views.
 */
package app.databinding;

/** Binding of res/layout/activity_settings_language.xml, which binds nothing. */
public class ActivitySettingsLanguageBinding extends PlainBinding {
    public ActivitySettingsLanguageBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
