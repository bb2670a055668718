package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_select_library_list.xml, which binds nothing.
 */
public class FragmentSelectLibraryListBinding extends PlainBinding {

    public FragmentSelectLibraryListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
