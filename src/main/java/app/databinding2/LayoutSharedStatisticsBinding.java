package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/layout_shared_statistics.xml, which binds nothing.
 */
public class LayoutSharedStatisticsBinding extends PlainBinding {

    public LayoutSharedStatisticsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
