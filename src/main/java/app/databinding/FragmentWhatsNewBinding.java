package app.databinding;

/** Binding of res/layout/fragment_whats_new.xml, which binds nothing. */
public class FragmentWhatsNewBinding extends PlainBinding {
    public FragmentWhatsNewBinding(androidx.databinding.DataBindingComponent component, android.view.View view) {
        super(component, view);
    }
}
