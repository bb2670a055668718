/*
 * Finds the form's four views by id through mapBindings and keeps them in final fields, without
 * declaring any layout variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * The change-password form: the new password twice, an error line and the change button. The
 * large layout (ActivityChangedPassLargeBinding) has the same views.
 */
public class ActivityChangedPassBinding extends PlainBinding {

    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 appears in no entry.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_password, 1);
        sViewsWithIds.put(R.id.repeat_password, 2);
        sViewsWithIds.put(R.id.error_text, 3);
        sViewsWithIds.put(R.id.change_button, 4);
    }

    @NonNull
    public final EditText newPassword;
    @NonNull
    public final EditText repeatPassword;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final Button changeButton;

    public ActivityChangedPassBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots: slot 0 plus the four mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private ActivityChangedPassBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        // Each slot is cast to the type its view has in the layout. An id absent from the layout
        // leaves its slot null despite the NonNull mark.
        this.newPassword = (EditText) bindings[1];
        this.repeatPassword = (EditText) bindings[2];
        this.errorText = (TextView) bindings[3];
        this.changeButton = (Button) bindings[4];
    }
}
