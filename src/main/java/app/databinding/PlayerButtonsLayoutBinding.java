/*
 * Finds the five transport ImageButtons of player_buttons_layout and makes each click call the
 * matching MediaPlayerViewModel method. inflate inflates without attaching, adds the view to root
 * itself when asked, and then bind builds the binding directly with the default component. The
 * views come from mapBindings and the id-to-slot table. bindViewModel receives the view model and
 * sets the five click listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel;

/**
 * The player's transport buttons. Variable viewModel: each button calls its action (previous
 * chapter, back 10 s, play/pause, forward 10 s, next chapter).
 */
public class PlayerButtonsLayoutBinding extends ViewModelBinding<MediaPlayerViewModel> {

    /**
     * The layout includes no other layouts, so null is passed for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 5; slot 0 is unused, so mapBindings is given a size of 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.previous, 1);
        sViewsWithIds.put(R.id.rewind, 2);
        sViewsWithIds.put(R.id.play_pause, 3);
        sViewsWithIds.put(R.id.forward, 4);
        sViewsWithIds.put(R.id.next, 5);
    }

    @NonNull
    public final ImageButton previous;
    @NonNull
    public final ImageButton rewind;
    @NonNull
    public final ImageButton playPause;
    @NonNull
    public final ImageButton forward;
    @NonNull
    public final ImageButton next;

    public PlayerButtonsLayoutBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // The array length of 6 is the highest slot plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private PlayerButtonsLayoutBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        this.previous = (ImageButton) bindings[1];
        this.rewind = (ImageButton) bindings[2];
        this.playPause = (ImageButton) bindings[3];
        this.forward = (ImageButton) bindings[4];
        this.next = (ImageButton) bindings[5];
    }

    @NonNull
    public static PlayerButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With false, inflate returns the layout's own root rather than root. Adding the view
        // afterwards only when root is non-null means a null root with attachToRoot true just
        // returns the unattached view.
        View view = inflater.inflate(R.layout.player_buttons_layout, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PlayerButtonsLayoutBinding bind(@NonNull View view) {
        // Creates the binding with its constructor instead of going through the data binding
        // mapper.
        return new PlayerButtonsLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    protected void bindViewModel(@NonNull MediaPlayerViewModel viewModel) {
        // Each lambda captures this viewModel. Calling bindViewModel again with another model
        // replaces all five listeners, because setOnClickListener keeps only one listener.
        this.previous.setOnClickListener(v -> viewModel.previous());
        this.rewind.setOnClickListener(v -> viewModel.rewind());
        this.playPause.setOnClickListener(v -> viewModel.playPause());
        this.forward.setOnClickListener(v -> viewModel.forward());
        this.next.setOnClickListener(v -> viewModel.next());
    }
}
