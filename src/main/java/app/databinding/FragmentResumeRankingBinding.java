/*
 * Passes the component and root view unchanged to PlainBinding and holds no views, fields or
 * variables itself.
 */
package app.databinding;

/** Binding of res/layout/fragment_resume_ranking.xml, which binds nothing. */
public class FragmentResumeRankingBinding extends PlainBinding {
    public FragmentResumeRankingBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
