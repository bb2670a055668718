/*
 * Keeps references to a certificate row's title, date and download control, located once at
 * construction. mapBindings fills a four-slot array by the id table, and the private constructor
 * casts slots 1 to 3 into the fields. inflate creates the row from its layout through the default
 * component. Callers fill the texts and attach the click handler themselves, because no variables
 * are bound here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/** A completed career plan's certificate: title, date and its download button. */
public class ItemCareerPlanHistoryBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers must agree with the indices the private constructor reads; slot 0 is not
        // used.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.date, 2);
        sViewsWithIds.put(R.id.download_certificate_button, 3);
    }

    @NonNull
    public final TextView title;
    @NonNull
    public final TextView date;
    @NonNull
    public final View downloadCertificateButton;

    public ItemCareerPlanHistoryBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private ItemCareerPlanHistoryBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.title = (TextView) bindings[1];
        this.date = (TextView) bindings[2];
        // Typed as a plain View, so the layout may use any widget here; callers can attach clicks
        // or change visibility without a cast.
        this.downloadCertificateButton = (View) bindings[3];
    }

    @NonNull
    public static ItemCareerPlanHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemCareerPlanHistoryBinding>inflateInternal(inflater, R.layout.item_career_plan_history, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
