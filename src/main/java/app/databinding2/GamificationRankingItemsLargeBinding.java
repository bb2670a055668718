package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/gamification_ranking_items.xml, which binds nothing.
 */
public class GamificationRankingItemsLargeBinding extends PlainBinding {

    public GamificationRankingItemsLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
