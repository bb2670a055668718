/*
 * Looks up the form's four views by id through mapBindings and keeps them as final fields. The
 * static id map is filled before any instance exists, since the static block runs when the class
 * loads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;

/**
 * Binding of activity_report_issue: the subject and message of a problem report, its send button
 * and progress. The layout declares no variables.
 */
public class ActivityReportIssueBinding extends PlainBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText subject;
    @NonNull
    public final EditText message;
    @NonNull
    public final Button sendButton;
    @NonNull
    public final ProgressBar progressBar;

    static {
        // Slots 1 to 4 take subject, message, send button and progress bar, in that order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subject, 1);
        sViewsWithIds.put(R.id.message, 2);
        sViewsWithIds.put(R.id.send_button, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
    }

    public ActivityReportIssueBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots: slot 0 plus the four mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private ActivityReportIssueBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // Each slot is cast to its view type; an id missing from the layout leaves that field
        // null.
        super(bindingComponent, view);
        this.subject = (EditText) bindings[1];
        this.message = (EditText) bindings[2];
        this.sendButton = (Button) bindings[3];
        this.progressBar = (ProgressBar) bindings[4];
    }
}
