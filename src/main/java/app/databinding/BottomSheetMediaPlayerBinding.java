/*
 * Wraps the root view through PlainBinding, exposing no views or setters.
 */
package app.databinding;

/** Binding of res/layout/bottom_sheet_media_player.xml, which binds nothing. */
public class BottomSheetMediaPlayerBinding extends PlainBinding {
    public BottomSheetMediaPlayerBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
