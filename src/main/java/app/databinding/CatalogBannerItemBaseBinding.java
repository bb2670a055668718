/*
 * Holds the three views of one catalogue banner and the nullable model they show. Subclasses
 * supply setModel, and setVariable routes the "model" id to that same setter, so the typed call
 * and the generic call end in one place. Instances come only from inflate or bind, which both use
 * the default binding component and the fragment_catalog_banner_item layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.BR;
import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel;

/**
 * Base of the fragment_catalog_banner_item binding: one catalogue banner, its image in a card and
 * its title below, bound to the variable "model".
 */
public abstract class CatalogBannerItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final CardView containerImage;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppCompatTextView titleView;
    @Bindable
    @Nullable
    protected CatalogBannerItemViewModel model;

    /**
     * The views arrive already found by the subclass; localFieldCount is passed on unchanged to
     * the superclass.
     */
    protected CatalogBannerItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CardView containerImage, AppCompatImageView imageView, AppCompatTextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.containerImage = containerImage;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    public abstract void setModel(@Nullable CatalogBannerItemViewModel model);

    @Nullable
    public CatalogBannerItemViewModel getModel() {
        return model;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.model is accepted, and any other id returns false so the caller learns this
        // binding lacks that variable. A null variable passes the cast and clears the model, while
        // an object of another type throws ClassCastException.
        if (BR.model == variableId) {
            setModel((CatalogBannerItemViewModel) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static CatalogBannerItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<CatalogBannerItemBaseBinding>inflateInternal(inflater, R.layout.fragment_catalog_banner_item, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CatalogBannerItemBaseBinding bind(@NonNull View view) {
        // The result is cast to this base type, so the view must come from the layout whose
        // binding extends this class.
        return (CatalogBannerItemBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_catalog_banner_item);
    }
}
