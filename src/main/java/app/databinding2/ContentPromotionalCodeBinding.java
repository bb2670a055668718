package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/content_promotional_code.xml, which binds nothing.
 */
public class ContentPromotionalCodeBinding extends PlainBinding {

    public ContentPromotionalCodeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
