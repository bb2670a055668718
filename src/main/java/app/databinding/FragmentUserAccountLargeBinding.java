/*
 * Reuses every step of FragmentUserAccountBinding for the large layout; the parent constructor
 * looks up the same seven view ids in this layout's views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/fragment_user_account.xml: the same views and bindings as the
 * default layout, with the user beside the menu.
 */
public class FragmentUserAccountLargeBinding extends FragmentUserAccountBinding {

    public FragmentUserAccountLargeBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
