package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/layout_nubeplayer.xml, which binds nothing.
 */
public class LayoutNubePlayerBinding extends PlainBinding {

    public LayoutNubePlayerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
