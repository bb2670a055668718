package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/career_plan_record_item.xml, which binds nothing.
 */
public class CareerPlanRecordItemBinding extends PlainBinding {

    public CareerPlanRecordItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
