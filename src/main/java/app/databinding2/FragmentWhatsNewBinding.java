package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_whats_new.xml, which binds nothing.
 */
public class FragmentWhatsNewBinding extends PlainBinding {

    public FragmentWhatsNewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
