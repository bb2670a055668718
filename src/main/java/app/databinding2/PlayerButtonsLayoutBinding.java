package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.BR;
import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel;

/**
 * The player's transport buttons. Variable viewModel: each button calls its action (previous
 * chapter, back 10 s, play/pause, forward 10 s, next chapter).
 */
public class PlayerButtonsLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.previous, 1);
        sViewsWithIds.put(R.id.rewind, 2);
        sViewsWithIds.put(R.id.play_pause, 3);
        sViewsWithIds.put(R.id.forward, 4);
        sViewsWithIds.put(R.id.next, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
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
    @Nullable
    protected MediaPlayerViewModel mViewModel;
    private long mDirtyFlags;

    public PlayerButtonsLayoutBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private PlayerButtonsLayoutBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] objArr) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        this.previous = (ImageButton) objArr[1];
        this.rewind = (ImageButton) objArr[2];
        this.playPause = (ImageButton) objArr[3];
        this.forward = (ImageButton) objArr[4];
        this.next = (ImageButton) objArr[5];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static PlayerButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.player_buttons_layout, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PlayerButtonsLayoutBinding bind(@NonNull View view) {
        return new PlayerButtonsLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    public void setViewModel(@Nullable MediaPlayerViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public MediaPlayerViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MediaPlayerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0: viewModel; bit 1: everything, until the first pass.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final MediaPlayerViewModel viewModel = this.mViewModel;
        if ((dirtyFlags & 3) != 0) {
            this.previous.setOnClickListener(viewModel == null ? null : v -> viewModel.previous());
            this.rewind.setOnClickListener(viewModel == null ? null : v -> viewModel.rewind());
            this.playPause.setOnClickListener(viewModel == null ? null : v -> viewModel.playPause());
            this.forward.setOnClickListener(viewModel == null ? null : v -> viewModel.forward());
            this.next.setOnClickListener(viewModel == null ? null : v -> viewModel.next());
        }
    }
}
