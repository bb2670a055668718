/*
 * Forwards to ItemLessonBinding unchanged, so this layout must carry the same two ids that the
 * parent looks up.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of res/layout-sw600dp/item_lesson.xml: the views of ItemLessonBinding. */
public class ItemLessonSw600Binding extends ItemLessonBinding {

    public ItemLessonSw600Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
