package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/animated_round_progress_view.xml, which binds nothing.
 */
public class AnimatedRoundProgressViewBinding extends PlainBinding {

    public AnimatedRoundProgressViewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
