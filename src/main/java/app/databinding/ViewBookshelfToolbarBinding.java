/*
 * Wraps an inflated root view as a ViewBinding and exposes its toolbar child. The toolbar is found
 * once by id when bind runs, and getRoot returns the root as given.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

import es.velvitro.savia.R;

/**
 * View binding of view_bookshelf_toolbar, the bookshelf's own toolbar, included in
 * fragment_bookshelf.
 */
public final class ViewBookshelfToolbarBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final MaterialToolbar toolbar;

    private ViewBookshelfToolbarBinding(@NonNull View rootView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBookshelfToolbarBinding bind(@NonNull View rootView) {
        // The toolbar is searched for within rootView and its descendants, then kept in the field,
        // so callers need no further lookups.
        return new ViewBookshelfToolbarBinding(rootView, rootView.findViewById(R.id.toolbar));
    }
}
