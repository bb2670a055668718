package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/skill_item.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class SkillItemBinding2 extends PlainBinding {

    public SkillItemBinding2(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
