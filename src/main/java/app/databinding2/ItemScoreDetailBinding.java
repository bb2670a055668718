package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_score_detail.xml, which binds nothing.
 */
public class ItemScoreDetailBinding extends PlainBinding {

    public ItemScoreDetailBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
