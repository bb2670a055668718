package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/gamification_ranking_items.xml, which binds nothing.
 */
public class GamificationRankingItemsBinding extends PlainBinding {

    public GamificationRankingItemsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
