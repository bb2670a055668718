package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/search_word_item_layout.xml, which binds nothing.
 */
public class SearchWordItemLayoutBinding extends PlainBinding {

    public SearchWordItemLayoutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
