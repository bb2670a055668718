package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_more_option_item.xml, which binds nothing.
 */
public class ViewMoreOptionItemBinding extends PlainBinding {

    public ViewMoreOptionItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
