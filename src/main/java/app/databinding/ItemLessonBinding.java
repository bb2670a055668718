/*
 * Shows one lesson row with its format icon and title. The constructor finds both views through
 * mapBindings. setLesson stores the lesson and writes the title at once rather than through a
 * pending rebind, and getLesson returns the last value set. inflate creates the row from its
 * layout, and the sw600dp subclass reuses all of this unchanged.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import careerplan.Lesson;
import es.velvitro.savia.R;

/** A lesson of a level (variable "lesson"): its title beside its format's icon. Base of the sw600dp binding. */
public class ItemLessonBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Two ids fill slots 1 and 2 of the three-slot array that mapBindings returns.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.book_format_image, 1);
        sViewsWithIds.put(R.id.lesson_title, 2);
    }

    @NonNull
    public final ImageView bookFormatImage;
    @NonNull
    public final TextView lessonTitle;
    @Nullable
    private Lesson mLesson;

    public ItemLessonBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private ItemLessonBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.bookFormatImage = (ImageView) bindings[1];
        this.lessonTitle = (TextView) bindings[2];
    }

    public void setLesson(@Nullable Lesson lesson) {
        this.mLesson = lesson;
        // Only the title is written; setLesson never touches the format icon, so callers must set
        // it. A null lesson clears the title.
        lessonTitle.setText(lesson == null ? null : lesson.getTitle());
    }

    @Nullable
    public Lesson getLesson() {
        return mLesson;
    }

    @NonNull
    public static ItemLessonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemLessonBinding>inflateInternal(inflater, R.layout.item_lesson, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
