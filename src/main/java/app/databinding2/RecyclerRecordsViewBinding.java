package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/recycler_records_view.xml, which binds nothing.
 */
public class RecyclerRecordsViewBinding extends PlainBinding {

    public RecyclerRecordsViewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
