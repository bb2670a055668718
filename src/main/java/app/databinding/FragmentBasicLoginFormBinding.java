/*
 * Collects the sign-in form's root and seven child views from mapBindings into final fields, with
 * no variable, observer or listener. The caller therefore reads the user and password fields and
 * drives the error text, button and progress bar itself. inflate builds the binding with no parent
 * and skips DataBindingUtil entirely.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * The basic sign-in form (layout fragment_basic_login_form): no variables, only its views.
 */
public class FragmentBasicLoginFormBinding extends PlainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 7 mirror the casts in the private constructor; slot 0 is not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_logo, 1);
        sViewsWithIds.put(R.id.login_title, 2);
        sViewsWithIds.put(R.id.login_user, 3);
        sViewsWithIds.put(R.id.login_password, 4);
        sViewsWithIds.put(R.id.login_error, 5);
        sViewsWithIds.put(R.id.login_button, 6);
        sViewsWithIds.put(R.id.login_progress, 7);
    }

    @NonNull
    public final ScrollView loginRoot;
    @NonNull
    public final ImageView loginLogo;
    @NonNull
    public final TextView loginTitle;
    @NonNull
    public final EditText loginUser;
    @NonNull
    public final EditText loginPassword;
    @NonNull
    public final TextView loginError;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final ProgressBar loginProgress;

    public FragmentBasicLoginFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Eight slots: slot 0 is read back as the ScrollView root, and slots 1 to 7 hold the
        // mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private FragmentBasicLoginFormBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view);
        // Slot 0 is cast to ScrollView, so the layout's root must stay a ScrollView for this cast
        // to hold.
        this.loginRoot = (ScrollView) bindings[0];
        this.loginLogo = (ImageView) bindings[1];
        this.loginTitle = (TextView) bindings[2];
        this.loginUser = (EditText) bindings[3];
        this.loginPassword = (EditText) bindings[4];
        this.loginError = (TextView) bindings[5];
        this.loginButton = (Button) bindings[6];
        this.loginProgress = (ProgressBar) bindings[7];
    }

    /** Inflates the layout and binds it directly (no binding component). */
    @NonNull
    public static FragmentBasicLoginFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent leaves the root's layout attributes with no parent to
        // resolve against, so whoever adds the view supplies its layout params.
        return new FragmentBasicLoginFormBinding(null, inflater.inflate(R.layout.fragment_basic_login_form, null, false));
    }
}
