/*
 * Holds the include's root and the toolbar found inside it by id. It is created either by
 * inflating the layout or by binding an existing root, as the screen bindings here do for their
 * toolbar_container include.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import es.velvitro.savia.R;

/**
 * View binding of res/layout/include_toolbar.xml (a plain layout, not a data-binding one): the
 * app bar a screen includes, with its toolbar.
 */
public final class IncludeToolbarBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;

    private IncludeToolbarBinding(@NonNull View rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent still supplies layout params; when asked, attaching
        // is done by hand afterwards.
        View root = inflater.inflate(R.layout.include_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeToolbarBinding bind(@NonNull View rootView) {
        // The toolbar is searched for by id only under the given root.
        return new IncludeToolbarBinding(rootView, rootView.findViewById(R.id.toolbar));
    }
}
