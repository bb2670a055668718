package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_followed_authors_detail.xml, which binds nothing.
 */
public class FragmentJalroDexDetailBinding extends PlainBinding {

    public FragmentJalroDexDetailBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
