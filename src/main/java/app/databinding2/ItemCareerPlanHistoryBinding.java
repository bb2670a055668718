package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/item_career_plan_history.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class ItemCareerPlanHistoryBinding extends PlainBinding {

    public ItemCareerPlanHistoryBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
