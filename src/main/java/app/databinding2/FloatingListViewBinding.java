package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/floating_list_view.xml, which binds nothing.
 */
public class FloatingListViewBinding extends PlainBinding {

    public FloatingListViewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
