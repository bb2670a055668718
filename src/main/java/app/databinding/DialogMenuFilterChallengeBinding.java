/*
 * Only forwards the component and root to PlainBinding, and declares no views, variables or
 * inflate helper.
 */
package app.databinding;

/** Binding of res/layout/dialog_menu_filter_challenge.xml, which binds nothing. */
public class DialogMenuFilterChallengeBinding extends PlainBinding {
    public DialogMenuFilterChallengeBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
