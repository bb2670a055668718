/*
 * Reuses the base class's id map and fields unchanged, so code holding the base type works with
 * either layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * The change-password form of large screens.
 */
public class ActivityChangedPassLargeBinding extends ActivityChangedPassBinding {

    public ActivityChangedPassLargeBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view);
    }
}
