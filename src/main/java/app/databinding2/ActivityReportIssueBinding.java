package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/activity_report_issue.xml, which binds nothing.
 */
public class ActivityReportIssueBinding extends PlainBinding {

    public ActivityReportIssueBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
