package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_history.xml, which binds nothing.
 */
public class FragmentHistoryBinding extends PlainBinding {

    public FragmentHistoryBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
