package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/fragment_more.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class FragmentMoreLargeBinding extends PlainBinding {

    public FragmentMoreLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
