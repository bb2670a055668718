package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_ranking.xml, which binds nothing.
 */
public class FragmentRankingBinding extends PlainBinding {

    public FragmentRankingBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
