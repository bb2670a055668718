package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_chapters_list.xml, which binds nothing.
 */
public class FragmentChaptersListBinding extends PlainBinding {

    public FragmentChaptersListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
