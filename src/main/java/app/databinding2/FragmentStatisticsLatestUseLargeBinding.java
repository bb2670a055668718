package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout-large/fragment_statistics_latest_use.xml, which binds nothing.
 */
public class FragmentStatisticsLatestUseLargeBinding extends PlainBinding {

    public FragmentStatisticsLatestUseLargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
