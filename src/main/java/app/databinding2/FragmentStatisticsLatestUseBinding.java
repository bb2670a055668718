package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_statistics_latest_use.xml, which binds nothing.
 */
public class FragmentStatisticsLatestUseBinding extends PlainBinding {

    public FragmentStatisticsLatestUseBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
