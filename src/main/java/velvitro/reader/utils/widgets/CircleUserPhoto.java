/*
 * Clips the image view to an oval that fills its bounds. The outline provider builds the oval from
 * the current width and height, and setClipToOutline makes drawing follow it. Center crop fills
 * the oval, so a photo that is not square is cropped rather than letterboxed.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The user's photo, clipped to a circle.
 */
public class CircleUserPhoto extends AppCompatImageView {

    public CircleUserPhoto(@NonNull Context context) {
        this(context, null);
    }

    public CircleUserPhoto(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleUserPhoto(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read on each outline update, so the oval follows size changes. A view that is
                // not square gives an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
