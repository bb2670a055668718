/*
 * Finds a career-plan record's format icon and title by id and keeps them as final fields. The
 * static inflate method builds the row from its layout with the default binding component, ready
 * to attach to a list's parent or not.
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

import es.velvitro.savia.R;

/** A record of a career plan (an exercise): its format's icon and title. */
public class CareerPlanRecordItemBinding extends PlainBinding {

    /**
     * Maps the icon to slot 1 and the title to slot 2.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.book_format_image, 1);
        sViewsWithIds.put(R.id.title, 2);
    }

    @NonNull
    public final ImageView bookFormatImage;
    @NonNull
    public final TextView title;

    public CareerPlanRecordItemBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots: slot 0 plus the two mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private CareerPlanRecordItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        // Casts each slot to its view type; an id missing from the layout leaves the field null.
        this.bookFormatImage = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
    }

    @NonNull
    public static CareerPlanRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The root may be null. Pass attachToRoot false when a RecyclerView will attach the row
        // itself.
        return ViewDataBinding.<CareerPlanRecordItemBinding>inflateInternal(inflater, R.layout.career_plan_record_item, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
