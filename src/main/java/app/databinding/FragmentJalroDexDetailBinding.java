/*
 * Passes the component and root view straight to PlainBinding, adding no fields, id map or helper.
 */
package app.databinding;

/** Binding of res/layout/fragment_followed_authors_detail.xml, which binds nothing. */
public class FragmentJalroDexDetailBinding extends PlainBinding {
    public FragmentJalroDexDetailBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
