package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/fragment_statistics.xml, which binds nothing.
 */
public class FragmentStatisticsLargeBinding extends PlainBinding {

    public FragmentStatisticsLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
