/*
 * Holds every view of the side menu as a final field, set once from the constructor. It also holds
 * two nullable view-model variables, which subclasses set through their own setViewModel and
 * setNotificationViewModel. setVariable turns a variable id from the data-binding runtime into a
 * call to one of those setters, and the getters return what the setters stored. New instances come
 * only from inflate or bind, which get the subclass for the fragment_drawer layout through the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.BR;
import es.velvitro.savia.R;
import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader_kotlin.ui.custom.views.DrawerItem;
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel;
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel;

/**
 * Base of the fragment_drawer binding: the side menu's header (menu button, logo), the account row
 * (photo, user name, section title) and one DrawerItem per destination, bound to the variables
 * "viewModel" and "notificationViewModel".
 */
public abstract class DrawerLayoutBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout accountLayout;
    @NonNull
    public final TextView sectionTitle;
    /**
     * Each DrawerItem field is one menu destination. No listener or state is set on any of them in
     * this class, so the subclass or the screen holding the binding wires them.
     */
    @NonNull
    public final DrawerItem bookClubItem;
    @NonNull
    public final DrawerItem bookshelfItem;
    @NonNull
    public final DrawerItem careerPlanItem;
    @NonNull
    public final DrawerItem homeItem;
    @NonNull
    public final DrawerItem challengesItem;
    @NonNull
    public final CircleUserPhoto circleUserPhoto;
    @NonNull
    public final DrawerItem eventsItem;
    @NonNull
    public final DrawerItem helpItem;
    @NonNull
    public final DrawerItem historyItem;
    @NonNull
    public final DrawerItem holdsItem;
    @NonNull
    public final DrawerItem informationItem;
    @NonNull
    public final DrawerItem introductionItem;
    @NonNull
    public final DrawerItem listsItem;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final DrawerItem notificationsItem;
    @NonNull
    public final DrawerItem suggestionsItem;
    @NonNull
    public final DrawerItem rankingsItem;
    @NonNull
    public final DrawerItem recommendationsItem;
    @NonNull
    public final DrawerItem searchItem;
    @NonNull
    public final DrawerItem settingsItem;
    @NonNull
    public final DrawerItem statisticsItem;
    @NonNull
    public final DrawerItem supportItem;
    @NonNull
    public final TextView userNameTV;
    @Bindable
    @Nullable
    protected DrawerViewModel viewModel;
    /**
     * Independent of viewModel: either one may be null while the other is set, and setting one
     * never touches the other.
     */
    @Bindable
    @Nullable
    protected NotificationViewModel notificationViewModel;

    /**
     * The views arrive in the exact parameter order the subclass passes. Many of them share the
     * DrawerItem type, so a swapped argument still compiles and silently gives a menu entry the
     * wrong view.
     */
    protected DrawerLayoutBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ConstraintLayout accountLayout,
            TextView sectionTitle,
            DrawerItem bookClubItem,
            DrawerItem bookshelfItem,
            DrawerItem careerPlanItem,
            DrawerItem homeItem,
            DrawerItem challengesItem,
            CircleUserPhoto circleUserPhoto,
            DrawerItem eventsItem,
            DrawerItem helpItem,
            DrawerItem historyItem,
            DrawerItem holdsItem,
            DrawerItem informationItem,
            DrawerItem introductionItem,
            DrawerItem listsItem,
            ImageView logo,
            ImageButton menuButton,
            DrawerItem notificationsItem,
            DrawerItem suggestionsItem,
            DrawerItem rankingsItem,
            DrawerItem recommendationsItem,
            DrawerItem searchItem,
            DrawerItem settingsItem,
            DrawerItem statisticsItem,
            DrawerItem supportItem,
            TextView userNameTV) {
        super(bindingComponent, root, localFieldCount);
        this.accountLayout = accountLayout;
        this.sectionTitle = sectionTitle;
        this.bookClubItem = bookClubItem;
        this.bookshelfItem = bookshelfItem;
        this.careerPlanItem = careerPlanItem;
        this.homeItem = homeItem;
        this.challengesItem = challengesItem;
        this.circleUserPhoto = circleUserPhoto;
        this.eventsItem = eventsItem;
        this.helpItem = helpItem;
        this.historyItem = historyItem;
        this.holdsItem = holdsItem;
        this.informationItem = informationItem;
        this.introductionItem = introductionItem;
        this.listsItem = listsItem;
        this.logo = logo;
        this.menuButton = menuButton;
        this.notificationsItem = notificationsItem;
        this.suggestionsItem = suggestionsItem;
        this.rankingsItem = rankingsItem;
        this.recommendationsItem = recommendationsItem;
        this.searchItem = searchItem;
        this.settingsItem = settingsItem;
        this.statisticsItem = statisticsItem;
        this.supportItem = supportItem;
        this.userNameTV = userNameTV;
    }

    /**
     * The subclass implements this and stores the value in the protected field that getViewModel
     * returns.
     */
    public abstract void setViewModel(@Nullable DrawerViewModel viewModel);

    public abstract void setNotificationViewModel(@Nullable NotificationViewModel notificationViewModel);

    @Nullable
    public DrawerViewModel getViewModel() {
        return viewModel;
    }

    @Nullable
    public NotificationViewModel getNotificationViewModel() {
        return notificationViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The ids are checked in turn and the first match returns true, while an unknown id
        // returns false. For example, setVariable(BR.notificationViewModel, vm) fails the first
        // test and calls setNotificationViewModel(vm). A null is cast without error and clears
        // that model; an object of the wrong type throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((DrawerViewModel) variable);
            return true;
        }
        if (BR.notificationViewModel == variableId) {
            setNotificationViewModel((NotificationViewModel) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static DrawerLayoutBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the menu is added to root at once; with false, root only supplies
        // layout params.
        return ViewDataBinding.<DrawerLayoutBaseBinding>inflateInternal(inflater, R.layout.fragment_drawer, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DrawerLayoutBaseBinding bind(@NonNull View view) {
        // Binds a view already inflated from fragment_drawer, and the cast requires that layout's
        // binding to extend this base.
        return (DrawerLayoutBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_drawer);
    }
}
