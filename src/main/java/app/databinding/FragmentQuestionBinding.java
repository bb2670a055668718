/*
 * Declares a single constructor that hands its component and view to PlainBinding, nothing more.
 */
package app.databinding;

/** Binding of res/layout/fragment_question.xml, which binds nothing. */
public class FragmentQuestionBinding extends PlainBinding {
    public FragmentQuestionBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
