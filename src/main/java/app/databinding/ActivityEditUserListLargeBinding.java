/*
 * Holds nothing beyond the root view passed on to PlainBinding.
 */
package app.databinding;

/** Binding of res/layout-large/activity_edit_user_list.xml, which binds nothing. */
public class ActivityEditUserListLargeBinding extends PlainBinding {
    public ActivityEditUserListLargeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
