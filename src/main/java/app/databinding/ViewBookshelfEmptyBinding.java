/*
 * Wraps an already inflated root view as a ViewBinding that has no child views to look up. bind
 * only stores the view, and getRoot returns it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of view_bookshelf_empty, the message shown when there are no loans, included in
 * fragment_bookshelf.
 */
public final class ViewBookshelfEmptyBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    private ViewBookshelfEmptyBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBookshelfEmptyBinding bind(@NonNull View rootView) {
        // No lookup happens here, so any view is accepted as the root.
        return new ViewBookshelfEmptyBinding(rootView);
    }
}
