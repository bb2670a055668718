package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_question.xml, which binds nothing.
 */
public class FragmentQuestionBinding extends PlainBinding {

    public FragmentQuestionBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
