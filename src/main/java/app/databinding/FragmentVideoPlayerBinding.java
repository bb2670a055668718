/*
 * Binds the video player layout to a MediaPlayerViewModel and keeps its two includes in step with
 * it. The constructor maps ten view ids and wraps the controls root and the menu-options root in
 * bindings of their own. The lifecycle owner, the pending check and each binding pass are then
 * forwarded to those two child bindings. bindViewModel hands the same view model to both includes,
 * which is how the controls and the menu get their data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.ui.PlayerView;

import es.velvitro.savia.R;
import px.BookmarkSeekBar;
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel;

/**
 * The video player screen: the media3 player view under an overlay of controls, with the
 * player_buttons_layout (controls) and player_menu_options (menuOptions) includes. Variable
 * viewModel, handed on to both includes.
 */
public class FragmentVideoPlayerBinding extends ViewModelBinding<MediaPlayerViewModel> {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There is no includes table: the two includes are found by their root ids in
        // sViewsWithIds and bound by hand in the constructor.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_view, 1);
        sViewsWithIds.put(R.id.player_controls, 2);
        sViewsWithIds.put(R.id.close_button, 3);
        sViewsWithIds.put(R.id.chapter_title, 4);
        sViewsWithIds.put(R.id.menu_options, 5);
        sViewsWithIds.put(R.id.controls, 6);
        sViewsWithIds.put(R.id.chapter_label, 7);
        sViewsWithIds.put(R.id.seek_bar, 8);
        sViewsWithIds.put(R.id.current_time, 9);
        sViewsWithIds.put(R.id.duration, 10);
    }

    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final ConstraintLayout playerControls;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final TextView chapterTitle;
    @NonNull
    public final PlayerMenuOptionsBinding menuOptions;
    @NonNull
    public final PlayerButtonsLayoutBinding controls;
    @NonNull
    public final TextView chapterLabel;
    @NonNull
    public final BookmarkSeekBar seekBar;
    @NonNull
    public final TextView currentTime;
    @NonNull
    public final TextView duration;

    public FragmentVideoPlayerBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Eleven slots cover index 10, the highest in sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private FragmentVideoPlayerBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        this.playerView = (PlayerView) bindings[1];
        this.playerControls = (ConstraintLayout) bindings[2];
        this.closeButton = (ImageButton) bindings[3];
        this.chapterTitle = (TextView) bindings[4];
        // The includes keep their own bindings, made from their roots.
        this.menuOptions = PlayerMenuOptionsBinding.bind((View) bindings[5]);
        this.controls = PlayerButtonsLayoutBinding.bind((View) bindings[6]);
        this.chapterLabel = (TextView) bindings[7];
        this.seekBar = (BookmarkSeekBar) bindings[8];
        this.currentTime = (TextView) bindings[9];
        this.duration = (TextView) bindings[10];
    }

    @NonNull
    public static FragmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating with attachToRoot false still lets root supply layout params; the view is
        // added afterwards only when attachToRoot is true and root is not null.
        View view = inflater.inflate(R.layout.fragment_video_player, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentVideoPlayerBinding bind(@NonNull View view) {
        // Each call builds a new binding over the given view, using the default component.
        return new FragmentVideoPlayerBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The includes need the owner as well, or their LiveData bindings would have no lifecycle
        // to observe against.
        super.setLifecycleOwner(lifecycleOwner);
        this.menuOptions.setLifecycleOwner(lifecycleOwner);
        this.controls.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in either include counts, so a change in the menu or the controls alone
        // still schedules a pass here.
        return super.hasPendingBindings() || this.menuOptions.hasPendingBindings() || this.controls.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        // A pass may come for the includes alone; the view model is handed on only when this
        // binding has one pending.
        if (super.hasPendingBindings()) {
            super.executeBindings();
        }
        // Runs even when this binding had nothing pending, so includes marked dirty by their own
        // data are still refreshed.
        executeBindingsOn(this.menuOptions);
        executeBindingsOn(this.controls);
    }

    @Override
    protected void bindViewModel(@NonNull MediaPlayerViewModel viewModel) {
        // Both includes get the same object, so the controls and the menu options read one player
        // state.
        this.menuOptions.setViewModel(viewModel);
        this.controls.setViewModel(viewModel);
    }
}
