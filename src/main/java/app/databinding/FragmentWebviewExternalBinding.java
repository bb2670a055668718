/*
 * Wraps a view for data binding by passing its component and view straight to PlainBinding
 * unchanged.
 */
package app.databinding;

/** Binding of res/layout/fragment_webview_external.xml, which binds nothing. */
public class FragmentWebviewExternalBinding extends PlainBinding {
    public FragmentWebviewExternalBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
