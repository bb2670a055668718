package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/fragment_statistics_total.xml, which binds nothing.
 */
public class FragmentStatisticsTotalLargeBinding extends PlainBinding {

    public FragmentStatisticsTotalLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
