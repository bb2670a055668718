package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/skills_item_tablet.xml, which binds nothing.
 *
 * Plain for now: the views and variables its screen uses are still to be mapped.
 */
public class SkillsItemTabletBinding extends PlainBinding {

    public SkillsItemTabletBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
