package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_statistics.xml, which binds nothing.
 */
public class FragmentStatisticsBinding extends PlainBinding {

    public FragmentStatisticsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
