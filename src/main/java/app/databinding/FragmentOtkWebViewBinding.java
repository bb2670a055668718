/*
 * Builds six final view fields from a seven-slot array that mapBindings fills through
 * sViewsWithIds, with slot 0 left unmapped. The public constructor does the lookup and the private
 * one only casts, so the fields are set once and never change. inflate uses the default component
 * and lets the caller pick the parent and whether to attach.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.velvitro.savia.R;
import velvitro.reader.otk.view.webview.OtkWebview;

/**
 * Binding of fragment_otk_web_view (OtkWebFragment): the web view in its container under the
 * pull-to-refresh layout, the progress and error views, and the container of the status views
 * (maintenance, disconnection). It binds no variables.
 */
public class FragmentOtkWebViewBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh, 1);
        sViewsWithIds.put(R.id.webview_container, 2);
        sViewsWithIds.put(R.id.webview, 3);
        sViewsWithIds.put(R.id.progress_view, 4);
        sViewsWithIds.put(R.id.error_view, 5);
        sViewsWithIds.put(R.id.status_container, 6);
    }

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final FrameLayout webviewContainer;
    @NonNull
    public final OtkWebview webview;
    @NonNull
    public final View progressView;
    @NonNull
    public final View errorView;
    @NonNull
    public final FrameLayout statusContainer;

    public FragmentOtkWebViewBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Length 7 is the highest mapped slot, 6, plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private FragmentOtkWebViewBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
        this.webviewContainer = (FrameLayout) bindings[2];
        // The web view slot must hold an OtkWebview or a subclass of it, else the cast throws
        // ClassCastException.
        this.webview = (OtkWebview) bindings[3];
        // Progress and error are cast only to View, so the layout may use any view type for them.
        this.progressView = (View) bindings[4];
        this.errorView = (View) bindings[5];
        this.statusContainer = (FrameLayout) bindings[6];
    }

    @NonNull
    public static FragmentOtkWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a null root, LayoutInflater has nothing to attach to, so attachToRoot true then
        // still leaves the root view detached.
        return ViewDataBinding.<FragmentOtkWebViewBinding>inflateInternal(inflater, R.layout.fragment_otk_web_view, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
