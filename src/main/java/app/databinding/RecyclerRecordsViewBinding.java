/*
 * Wraps the root of recycler_records_view in PlainBinding, which keeps only a pending-bind flag.
 */
package app.databinding;

/** Binding of res/layout/recycler_records_view.xml, which binds nothing. */
public class RecyclerRecordsViewBinding extends PlainBinding {
    /**
     * PlainBinding's constructor does all of the setup.
     */
    public RecyclerRecordsViewBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
