/*
 * Adds no views of its own: its constructor reruns the parent's public one, so both layouts share
 * one id map, slot count and set of fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of res/layout-large/fragment_deactivate.xml: the default layout's views, the list in two columns. */
public class FragmentDeactivateLargeBinding extends FragmentDeactivateBinding {

    public FragmentDeactivateLargeBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
