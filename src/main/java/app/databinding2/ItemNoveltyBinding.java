package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_novelty.xml, which binds nothing.
 */
public class ItemNoveltyBinding extends PlainBinding {

    public ItemNoveltyBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
