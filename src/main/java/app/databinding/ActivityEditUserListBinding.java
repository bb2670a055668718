/*
 * Only wraps the root view through PlainBinding, exposing no fields or setters.
 */
package app.databinding;

/** Binding of res/layout/activity_edit_user_list.xml, which binds nothing. */
public class ActivityEditUserListBinding extends PlainBinding {
    public ActivityEditUserListBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
