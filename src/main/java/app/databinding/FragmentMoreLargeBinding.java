/*
 * Adds no views: its constructor runs the parent's public one, so the larger layout uses the same
 * id map, five slots and casts.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of res/layout-large/fragment_more.xml: the default layout's views, the user beside the rows. */
public class FragmentMoreLargeBinding extends FragmentMoreBinding {

    public FragmentMoreLargeBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
