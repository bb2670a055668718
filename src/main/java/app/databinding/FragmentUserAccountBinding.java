/*
 * Keeps the user account screen in step with UserAccountViewModel: setViewModel and LiveData
 * changes set bits in mDirtyFlags, and executeBindings takes and clears those bits under the lock,
 * then redraws only the views whose bits were set. Each of the five LiveData getters is registered
 * in its own slot through observe, so a change in slot n reaches onFieldChange as bit n. A new
 * view model or invalidateAll redraws every view, and only the full pass from invalidateAll
 * installs the click listener that routes taps on the activated-devices text to onClick. Views are
 * looked up once in the constructor from the static id table.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import account.AccountMenuItem;
import callbacks.ViewClickListener;
import es.velvitro.savia.BR;
import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel;
import velvitro.reader_kotlin.ui.user.views.AccountMenuAdapter;
import velvitro.reader_kotlin.ui.user.views.UserPhotoView;

/**
 * Binding of res/layout/fragment_user_account.xml: the user's name, detail and photo, the menu
 * rows and the progress colour from UserAccountViewModel LiveData; "activated devices" calls
 * viewModel.showActivatedDevices(context).
 */
public class FragmentUserAccountBinding extends ViewDataBinding implements ViewClickListener.OnClickHandler {

    /**
     * Bits 1 to 16 belong to LiveData slots 0 to 4 (bit n is 1L << n), so their order must match
     * the slot numbers passed to observe and the shift in onFieldChange.
     */
    private static final long DIRTY_NAME = 1;
    private static final long DIRTY_DETAIL = 2;
    private static final long DIRTY_MENU = 4;
    private static final long DIRTY_PHOTO = 8;
    private static final long DIRTY_COLOR = 16;
    /**
     * Set by setViewModel; every LiveData is registered again and every view redrawn, because the
     * getters now come from another object.
     */
    private static final long DIRTY_VIEW_MODEL = 32;
    /**
     * Set only by invalidateAll; it does everything DIRTY_VIEW_MODEL does and also installs the
     * click listener.
     */
    private static final long DIRTY_ALL = 64;

    /**
     * Maps each view id to its index in the array mapBindings returns; the private constructor
     * reads the same indices, 1 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final IncludeToolbarBinding toolbarContainer;
    @NonNull
    public final UserPhotoView photoView;
    @NonNull
    public final TextView userName;
    @NonNull
    public final TextView userDetail;
    @NonNull
    public final TextView activatedDevices;
    @NonNull
    public final RecyclerView menuRecycler;
    @NonNull
    public final ProgressBar progressBar;
    @Nullable
    protected UserAccountViewModel mViewModel;
    @NonNull
    private final View.OnClickListener mCallback;
    /**
     * Read and cleared in one synchronized step in executeBindings, so a bit set while a pass runs
     * waits for the next pass.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_container, 1);
        sViewsWithIds.put(R.id.photo_view, 2);
        sViewsWithIds.put(R.id.user_name, 3);
        sViewsWithIds.put(R.id.user_detail, 4);
        sViewsWithIds.put(R.id.activated_devices, 5);
        sViewsWithIds.put(R.id.menu_recycler, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
    }

    /** Also the -large layout's: it has the same views, laid out side by side. */
    public FragmentUserAccountBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Eight slots cover index 7, the highest in sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, sViewsWithIds));
    }

    private FragmentUserAccountBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // Five observed LiveData fields: name (0), detail (1), menu (2), photo version (3), colour (4).
        super(bindingComponent, view, 5);
        this.toolbarContainer = IncludeToolbarBinding.bind((View) bindings[1]);
        this.photoView = (UserPhotoView) bindings[2];
        this.userName = (TextView) bindings[3];
        this.userDetail = (TextView) bindings[4];
        this.activatedDevices = (TextView) bindings[5];
        this.menuRecycler = (RecyclerView) bindings[6];
        this.progressBar = (ProgressBar) bindings[7];
        // invalidateAll below replaces this at once with DIRTY_ALL.
        this.mDirtyFlags = -1;
        view.setTag(null);
        setRootTag(view);
        // onClick receives source id 1 but ignores it, because only one view uses this listener.
        this.mCallback = new ViewClickListener(this, 1);
        // Schedules the first full pass, so the views are filled and the listener is set even
        // before setViewModel is called.
        invalidateAll();
    }

    @NonNull
    public static FragmentUserAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentUserAccountBinding>inflateInternal(inflater, R.layout.fragment_user_account, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public UserAccountViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable UserAccountViewModel viewModel) {
        // The field is written before the flag is set, so the pass that follows reads the new
        // model; a null model makes every getter below pass null.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= DIRTY_VIEW_MODEL;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is known here; any other id is refused with false.
        if (BR.viewModel == variableId) {
            setViewModel((UserAccountViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = DIRTY_ALL;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n is the LiveData registered in slot n, whose flag is bit n.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 4) {
            // Other property ids, and slot numbers beyond the five LiveData, are not changes this
            // binding tracks.
            return false;
        }
        synchronized (this) {
            // Example: the photo version LiveData sits in slot 3, so 1L << 3 = 8, which is
            // DIRTY_PHOTO.
            this.mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Read once into a local, so the null check and the call see the same object.
        UserAccountViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.showActivatedDevices(getRoot().getContext());
        }
    }

    @Nullable
    private <T> T observe(long dirtyFlags, long flag, int localFieldId, @Nullable LiveData<T> liveData) {
        // Skips both registration and reading when neither this value's bit nor a rebind bit is
        // set. For example, dirtyFlags 4 (menu only) gives null for the name, and the name view is
        // left alone because its check below also fails.
        if ((dirtyFlags & (flag | DIRTY_VIEW_MODEL | DIRTY_ALL)) == 0) {
            return null;
        }
        // Registering in slot localFieldId replaces whatever LiveData was there before, so a new
        // view model's LiveData takes over the slot.
        updateLiveDataRegistration(localFieldId, liveData);
        // Returns the current value at once; a LiveData that holds no value yet yields null.
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means marks made during this pass schedule
            // the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UserAccountViewModel viewModel = this.mViewModel;
        // Either of these bits means every view is redrawn, whatever single bits are set.
        long rebind = DIRTY_VIEW_MODEL | DIRTY_ALL;
        String name = observe(dirtyFlags, DIRTY_NAME, 0, viewModel != null ? viewModel.getDisplayName() : null);
        String detail = observe(dirtyFlags, DIRTY_DETAIL, 1, viewModel != null ? viewModel.getUserDetail() : null);
        List<AccountMenuItem> items = observe(dirtyFlags, DIRTY_MENU, 2, viewModel != null ? viewModel.getMenuItems() : null);
        // The photo value itself is not used; a change in it only triggers the refresh below.
        observe(dirtyFlags, DIRTY_PHOTO, 3, viewModel != null ? viewModel.getPhotoVersion() : null);
        Integer color = observe(dirtyFlags, DIRTY_COLOR, 4, viewModel != null ? viewModel.getProgressColor() : null);
        if ((dirtyFlags & (DIRTY_NAME | rebind)) != 0) {
            TextViewBindingAdapter.setText(this.userName, name);
        }
        if ((dirtyFlags & (DIRTY_DETAIL | rebind)) != 0) {
            TextViewBindingAdapter.setText(this.userDetail, detail);
        }
        if ((dirtyFlags & (DIRTY_MENU | rebind)) != 0) {
            AccountMenuAdapter.setMenuItems(this.menuRecycler, items, viewModel);
        }
        if ((dirtyFlags & (DIRTY_PHOTO | rebind)) != 0) {
            this.photoView.refresh();
        }
        // A null or zero colour leaves the progress bar's current tint in place. For example,
        // color 0 skips the call even on a full rebind.
        if ((dirtyFlags & (DIRTY_COLOR | rebind)) != 0 && color != null && color != 0) {
            this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
        // The listener never changes, so it is set only on the full pass from invalidateAll and
        // not on each view-model change.
        if ((dirtyFlags & DIRTY_ALL) != 0) {
            this.activatedDevices.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is waiting for executeBindings, including DIRTY_ALL from the
            // constructor.
            return this.mDirtyFlags != 0;
        }
    }
}
