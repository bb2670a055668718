/*
 * A RecyclerView with the two usual constructors and no behaviour of its own; it only adds the
 * DEFAULT_SEARCH_FOR_EVENTS constant.
 */
package velvitro.reader.utils.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a paged search. DEFAULT_SEARCH_FOR_EVENTS is the query the events screen's
 * learning-experience search starts with (everything: the user has typed nothing yet).
 */
public class PaginationRecyclerView extends RecyclerView {

    /**
     * Public and static, so other screens read it through this class.
     */
    public static final String DEFAULT_SEARCH_FOR_EVENTS = "*";

    public PaginationRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PaginationRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
