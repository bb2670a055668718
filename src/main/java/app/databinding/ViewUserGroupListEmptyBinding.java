/*
 * Empty PlainBinding subclass whose constructor forwards the component and root view and adds
 * nothing else.
 */
package app.databinding;

/** Binding of res/layout/view_user_group_list_empty.xml, which binds nothing. */
public class ViewUserGroupListEmptyBinding extends PlainBinding {
    public ViewUserGroupListEmptyBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
