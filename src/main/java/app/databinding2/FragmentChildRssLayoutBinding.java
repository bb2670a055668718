package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_child_rss_layout.xml, which binds nothing.
 */
public class FragmentChildRssLayoutBinding extends PlainBinding {

    public FragmentChildRssLayoutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
