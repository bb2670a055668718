/*
 * Wraps the root of radio_responses_list_item in PlainBinding, which keeps only a pending-bind
 * flag.
 */
package app.databinding;

/** Binding of res/layout/radio_responses_list_item.xml, which binds nothing. */
public class RadioResponsesListItemBinding extends PlainBinding {
    /**
     * PlainBinding's constructor does all of the setup.
     */
    public RadioResponsesListItemBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
