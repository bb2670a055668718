package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/item_score_detail.xml, which binds nothing.
 */
public class ItemScoreDetailLargeBinding extends PlainBinding {

    public ItemScoreDetailLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
