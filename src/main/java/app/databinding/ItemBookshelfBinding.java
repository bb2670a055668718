/*
 * Shows one loan in the bookshelf list and routes its taps to the view model. Callers set the loan
 * with setModel and the handler with setViewModel. Each setter raises a dirty bit and requests a
 * rebind; the library later calls executeBindings, which clears the bits and redraws every view
 * from the current loan. The constructor maps the ten views, then invalidates everything so the
 * first pending-bindings pass runs. Nothing is observed, so a changed loan only appears after it
 * is set again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bookshelf.BookshelfItem;
import es.velvitro.savia.BR;
import es.velvitro.savia.R;
import extensions.ViewExtensionsKt;
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel;

/**
 * Binding of item_bookshelf (the default layout; the sw600dp, sw720dp and large variants extend
 * it): one loan's cover, title, author, kind and expiry, its download progress, and its open,
 * renew, download and menu taps, bound to the variables "model" and "viewModel".
 */
public class ItemBookshelfBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView cover;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView author;
    @NonNull
    public final TextView format;
    @NonNull
    public final TextView expiration;
    @NonNull
    public final TextView downloaded;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final Button renewButton;
    @NonNull
    public final Button downloadButton;
    @NonNull
    public final Button menuButton;
    @Bindable
    @Nullable
    protected BookshelfItem mModel;
    @Bindable
    @Nullable
    protected BookshelfViewModel mViewModel;
    // 1: model, 2: viewModel, 4: full rebind
    private long mDirtyFlags;

    static {
        // Ten ids fill slots 1 to 10 of the eleven-slot array mapBindings returns; slot 0 is the
        // root, whose tag the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.author, 3);
        sViewsWithIds.put(R.id.format, 4);
        sViewsWithIds.put(R.id.expiration, 5);
        sViewsWithIds.put(R.id.downloaded, 6);
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.renew_button, 8);
        sViewsWithIds.put(R.id.download_button, 9);
        sViewsWithIds.put(R.id.menu_button, 10);
    }

    public ItemBookshelfBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private ItemBookshelfBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // The 0 means the binding watches no observable fields, which is why onFieldChange always
        // returns false.
        super(bindingComponent, view, 0);
        this.cover = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.author = (TextView) bindings[3];
        this.format = (TextView) bindings[4];
        this.expiration = (TextView) bindings[5];
        this.downloaded = (TextView) bindings[6];
        this.progress = (ProgressBar) bindings[7];
        this.renewButton = (Button) bindings[8];
        this.downloadButton = (Button) bindings[9];
        this.menuButton = (Button) bindings[10];
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding, replacing the layout tag cleared on the line above, so
        // the binding can be found again from its view.
        setRootTag(view);
        // Marks everything pending so the first bind runs even before any variable is set; with no
        // loan yet, that pass draws nothing.
        invalidateAll();
    }

    public void setModel(@Nullable BookshelfItem model) {
        this.mModel = model;
        synchronized (this) {
            // Raising the bit under the same lock that executeBindings uses to clear it keeps a
            // set that races with a bind from being lost.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.model);
        // requestRebind only schedules executeBindings, so the views change later, not before this
        // method returns.
        super.requestRebind();
    }

    @Nullable
    public BookshelfItem getModel() {
        return mModel;
    }

    public void setViewModel(@Nullable BookshelfViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public BookshelfViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Lets the library or an adapter set either variable by id. Any other id returns false so
        // the caller knows it was not taken; a value of the wrong type fails the cast with
        // ClassCastException.
        if (BR.model == variableId) {
            setModel((BookshelfItem) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((BookshelfViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 replaces any pending bits instead of adding to them, which is harmless
            // because executeBindings rebinds everything whichever bits are set.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any set or invalidate until executeBindings clears the flags.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the variables are read, so a set arriving during this
            // bind raises a new bit and causes another pass.
            this.mDirtyFlags = 0;
        }
        final BookshelfItem item = mModel;
        final BookshelfViewModel viewModel = mViewModel;
        // With no loan the views keep whatever they last showed, old click listeners included;
        // nothing is reset.
        if (item == null) {
            return;
        }
        ViewExtensionsKt.loadImage(cover, item.getCover());
        title.setText(item.getTitle());
        author.setText(item.getAuthor());
        format.setText(item.getFormatLabel());
        // An empty expiry blanks the text instead of showing the template with nothing filled in.
        expiration.setText(item.getExpiration().isEmpty() ? ""
                : getRoot().getContext().getString(R.string.BOOKSHELF_EXPIRES, item.getExpiration()));
        ViewExtensionsKt.setVisible(downloaded, item.getDownloaded());
        // A negative progress hides the bar, and setProgress is still clamped: -1 hides it and
        // stores 0, while 40 shows it at 40.
        ViewExtensionsKt.setVisible(progress, item.getProgress() >= 0);
        progress.setProgress(Math.max(0, item.getProgress()));
        ViewExtensionsKt.setVisible(renewButton, item.getCanRenew());
        ViewExtensionsKt.setVisible(downloadButton, item.getCanDownload());
        // Listeners are attached only once a view model is set. Each lambda captures this item, so
        // the next bind with a different loan replaces them.
        if (viewModel != null) {
            getRoot().setOnClickListener(v -> viewModel.openLoan(item));
            renewButton.setOnClickListener(v -> viewModel.renewLoan(item));
            downloadButton.setOnClickListener(v -> viewModel.download(item));
            menuButton.setOnClickListener(v -> viewModel.openMenu(item));
        }
    }
}
