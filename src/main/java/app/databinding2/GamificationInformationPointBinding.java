package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/gamification_information_point.xml, which binds nothing.
 */
public class GamificationInformationPointBinding extends PlainBinding {

    public GamificationInformationPointBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
