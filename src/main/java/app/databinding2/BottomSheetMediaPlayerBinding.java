package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/bottom_sheet_media_player.xml, which binds nothing.
 */
public class BottomSheetMediaPlayerBinding extends PlainBinding {

    public BottomSheetMediaPlayerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
