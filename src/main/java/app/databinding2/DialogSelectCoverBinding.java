package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/dialog_select_cover.xml, which binds nothing.
 */
public class DialogSelectCoverBinding extends PlainBinding {

    public DialogSelectCoverBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
