package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/lineal_dot_animation_view.xml, which binds nothing.
 */
public class LinealDotAnimationViewBinding extends PlainBinding {

    public LinealDotAnimationViewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
