/*
 * Hands the component and root view straight to PlainBinding, adding no views, variables or
 * bindings of its own.
 */
package app.databinding;

/** Binding of res/layout/fragment_ranking.xml, which binds nothing. */
public class FragmentRankingBinding extends PlainBinding {
    public FragmentRankingBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
