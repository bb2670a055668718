package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_search_word.xml, which binds nothing.
 */
public class FragmentSearchWordBinding extends PlainBinding {

    public FragmentSearchWordBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
