package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_statistics_total.xml, which binds nothing.
 */
public class FragmentStatisticsTotalBinding extends PlainBinding {

    public FragmentStatisticsTotalBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
