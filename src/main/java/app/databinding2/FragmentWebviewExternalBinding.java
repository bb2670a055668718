package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_webview_external.xml, which binds nothing.
 */
public class FragmentWebviewExternalBinding extends PlainBinding {

    public FragmentWebviewExternalBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
