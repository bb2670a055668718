package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/layout_share_last_statistics.xml, which binds nothing.
 */
public class LayoutShareLastStatisticsBinding extends PlainBinding {

    public LayoutShareLastStatisticsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
