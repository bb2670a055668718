/*
 * Maps the buttons' views by id into final fields. setViewModel then wires each button's click
 * directly to a BookClubViewModel call; it sets no observable variable, so nothing updates on
 * later changes. bind returns whichever subclass suits the included layout's directory, so callers
 * can hold the base type.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.R;
import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel;

/**
 * The book clubs' buttons: go to the clubs' index, create an experience, grades and certificates,
 * each calling the variable viewModel. Base of the sw600dp, sw600dp-land and sw1080dp layouts'
 * bindings; the spacers exist only in the sw600dp ones.
 */
public class ButtonsOleBinding extends PlainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 exist in every variant; slots 7 and 8 are the spacers that only some
        // layouts have.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_go_to, 1);
        sViewsWithIds.put(R.id.text_go_to, 2);
        sViewsWithIds.put(R.id.button_create, 3);
        sViewsWithIds.put(R.id.text_create, 4);
        sViewsWithIds.put(R.id.go_to_grades, 5);
        sViewsWithIds.put(R.id.go_to_certificates, 6);
        sViewsWithIds.put(R.id.space_start, 7);
        sViewsWithIds.put(R.id.space_end, 8);
    }

    @NonNull
    public final View buttonGoTo;
    @NonNull
    public final TextView textGoTo;
    @NonNull
    public final View buttonCreate;
    @NonNull
    public final TextView textCreate;
    @NonNull
    public final View goToGrades;
    @NonNull
    public final View goToCertificates;
    @Nullable
    public final View spaceStart;
    @Nullable
    public final View spaceEnd;

    public ButtonsOleBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Nine slots: slot 0 plus the eight mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, sViewsWithIds));
    }

    private ButtonsOleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.buttonGoTo = (View) bindings[1];
        this.textGoTo = (TextView) bindings[2];
        this.buttonCreate = (View) bindings[3];
        this.textCreate = (TextView) bindings[4];
        this.goToGrades = (View) bindings[5];
        this.goToCertificates = (View) bindings[6];
        // The spacers come back null from layouts without them, hence Nullable.
        this.spaceStart = (View) bindings[7];
        this.spaceEnd = (View) bindings[8];
    }

    /**
     * A null view model returns early, so existing listeners stay in place. Each non-null call
     * replaces all four listeners, so only the last view model set receives clicks.
     */
    public void setViewModel(@Nullable BookClubViewModel viewModel) {
        if (viewModel == null) return;
        // The go-to button opens the clubs directly; the other three open a section named by
        // SectionType.
        buttonGoTo.setOnClickListener(v -> viewModel.openBookClub());
        buttonCreate.setOnClickListener(v -> viewModel.openSection(BookClubViewModel.SectionType.CREATE_EXPERIENCE));
        goToGrades.setOnClickListener(v -> viewModel.openSection(BookClubViewModel.SectionType.GRADES));
        goToCertificates.setOnClickListener(v -> viewModel.openSection(BookClubViewModel.SectionType.CERTIFICATES));
    }

    /** The binding of an included buttons_ole, of the class its layout's directory gives. */
    @NonNull
    public static ButtonsOleBinding bind(@NonNull View view) {
        // The cast holds because every variant's binding extends this class; the default component
        // is passed along unchanged.
        return (ButtonsOleBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.buttons_ole);
    }
}
