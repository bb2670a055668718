/*
 * Finds the six views of the player's menu row (speed text, chapter and bookmarks buttons, the
 * timer background, icon and label) by id and exposes them as public final fields. Like the
 * transport buttons, inflate inflates with false, adds the view to root only when asked and root
 * is non-null, and then bind calls the constructor directly with the default component. The
 * binding gets a MediaPlayerViewModel through bindViewModel but uses none of it, so any text or
 * click on these views has to be set through the fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel;

/**
 * The player's menu row: speed, chapters, bookmarks and the sleep timer with its remaining time.
 * Variable viewModel; the screen sets the actions and texts itself.
 */
public class PlayerMenuOptionsBinding extends ViewModelBinding<MediaPlayerViewModel> {

    /**
     * The layout includes no other layouts, so null is passed for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 6; slot 0 is never read into a field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.speed_text, 1);
        sViewsWithIds.put(R.id.chapter_button, 2);
        sViewsWithIds.put(R.id.bookmarks_button, 3);
        sViewsWithIds.put(R.id.background_time, 4);
        sViewsWithIds.put(R.id.sleep_timer_icon, 5);
        sViewsWithIds.put(R.id.sleep_timer_label, 6);
    }

    @NonNull
    public final TextView speedText;
    @NonNull
    public final ImageButton chapterButton;
    @NonNull
    public final ImageButton bookmarksButton;
    @NonNull
    public final View backgroundTime;
    @NonNull
    public final ImageView sleepTimerIcon;
    @NonNull
    public final TextView sleepTimerLabel;

    public PlayerMenuOptionsBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The array length of 7 is the highest slot (6, sleep_timer_label) plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private PlayerMenuOptionsBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        this.speedText = (TextView) bindings[1];
        this.chapterButton = (ImageButton) bindings[2];
        this.bookmarksButton = (ImageButton) bindings[3];
        // Typed only as View, so the layout may use any view class for background_time.
        this.backgroundTime = (View) bindings[4];
        this.sleepTimerIcon = (ImageView) bindings[5];
        this.sleepTimerLabel = (TextView) bindings[6];
    }

    @NonNull
    public static PlayerMenuOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With false, inflate returns the layout root itself; adding the view by hand keeps a null
        // root with attachToRoot true from failing.
        View view = inflater.inflate(R.layout.player_menu_options, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PlayerMenuOptionsBinding bind(@NonNull View view) {
        // Skips the data binding mapper and builds the binding from its own constructor.
        return new PlayerMenuOptionsBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    protected void bindViewModel(@NonNull MediaPlayerViewModel viewModel) {
        // Nothing is bound: the screen sets the actions and texts itself.
    }
}
