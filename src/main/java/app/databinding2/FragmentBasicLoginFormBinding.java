package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_basic_login_form.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class FragmentBasicLoginFormBinding extends PlainBinding {

    public FragmentBasicLoginFormBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
