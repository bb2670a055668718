/*
 * Binds a catalog banner view model to a card layout holding an image and a title. Setters and
 * LiveData changes set bits in mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits and refreshes only the views they cover. Clicks on the image reach the model
 * through a ViewClickListener that calls back into onClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import callbacks.ViewClickListener;
import es.velvitro.savia.BR;
import es.velvitro.savia.R;
import extensions.ViewExtensionsKt;
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel;

public class CatalogBannerItemBinding extends CatalogBannerItemBaseBinding implements ViewClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final View.OnClickListener mCallback;
    // 1: image url, 2: title, 4: model, 8: full rebind
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Maps the container_image view id to slot 3 of the bindings array, which the private
        // constructor casts to the CardView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_image, 3);
    }

    public CatalogBannerItemBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Collects the layout's views into a four-slot array: root at 0, image at 1, title at 2
        // and card at 3.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private CatalogBannerItemBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // The count 2 matches the two LiveData slots, 0 for the image URL and 1 for the title,
        // that executeBindings registers and onFieldChange receives.
        super(bindingComponent, view, 2, (CardView) bindings[3], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        this.mCallback = new ViewClickListener(this, 1);
        // Replaces the -1 set above with the full-rebind bit 8, so the first executeBindings also
        // attaches the click listener.
        invalidateAll();
    }

    private boolean onChangeModelImageUrl(LiveData<String> liveData, int fieldId) {
        // Only fieldId 0 marks the image dirty; any other id is ignored and reported as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTitle(LiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, so 0 means the image URL
        // and 1 means the title.
        if (localFieldId == 0) {
            return onChangeModelImageUrl((LiveData) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeModelTitle((LiveData) object, fieldId);
    }

    @Override
    public final void onClick(int sourceId, View view) {
        CatalogBannerItemViewModel catalogBannerItemViewModel = this.model;
        if (catalogBannerItemViewModel != null) {
            catalogBannerItemViewModel.onClick();
        }
    }

    @Override
    public void setModel(@Nullable CatalogBannerItemViewModel catalogBannerItemViewModel) {
        this.model = catalogBannerItemViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.model);
        // Setting bit 4 makes both the 13 and 14 masks match, so the image and title refresh from
        // the new model. Bit 8 stays clear, so the click listener is not attached again.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copying and clearing under the lock means a change that arrives during binding sets
            // a fresh bit for the next pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        CatalogBannerItemViewModel catalogBannerItemViewModel = this.model;
        String title = null;
        LiveData<String> imageUrl = null;
        // The masks are 15 for any change, 13 for image URL, model or full rebind (1|4|8), and 14
        // for title, model or full rebind (2|4|8).
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                imageUrl = catalogBannerItemViewModel != null ? catalogBannerItemViewModel.getImageUrl() : null;
                // Re-registering with the current LiveData, or null when there is no model, moves
                // observation to the new source, so later updates reach onFieldChange.
                updateLiveDataRegistration(0, imageUrl);
                if (imageUrl != null) {
                    imageUrl.getValue();
                }
            }
            if ((dirtyFlags & 14) != 0) {
                LiveData<String> titleData = catalogBannerItemViewModel != null ? catalogBannerItemViewModel.getTitle() : null;
                updateLiveDataRegistration(1, titleData);
                if (titleData != null) {
                    title = titleData.getValue();
                }
            }
        }
        if ((dirtyFlags & 13) != 0) {
            ViewExtensionsKt.loadImage(this.imageView, imageUrl);
        }
        // Only a full rebind (bit 8) sets the listener, because mCallback never changes after
        // construction.
        if ((8 & dirtyFlags) != 0) {
            this.imageView.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 14) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
