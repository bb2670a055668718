package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/view_about.xml, which binds nothing.
 */
public class ViewAboutBinding extends PlainBinding {

    public ViewAboutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
