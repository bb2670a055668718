/*
 * Binds a navigation drawer layout to a DrawerViewModel. The constructors map 27 view slots,
 * create one click listener per item with a fixed id, and call invalidateAll so the first pass is
 * a full rebind. Dirty bits in mDirtyFlags record why a pass is needed: state emission 1, view
 * model replaced 4, full rebind 8. Every write to these bits happens under the instance lock.
 * executeBindings takes the bits, moves observation to the current view model's state flow, reads
 * its current DrawerState, and derives per-item selection, visibility, titles and account styling
 * before writing them to the views. Clicks return through onClick, whose switch turns each
 * listener id into a DrawerDestination and passes it to the view model when one is set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.ViewBindingAdapter;

import callbacks.ViewClickListener;
import es.velvitro.savia.BR;
import es.velvitro.savia.R;
import extensions.ViewExtensionsKt;
import kotlinx.coroutines.flow.StateFlow;
import models.DrawerItemVisibility;
import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader_kotlin.ui.custom.views.DrawerItem;
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel;
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel;

/**
 * Drives drawer item selection, visibility and titles from the view model's DrawerState StateFlow,
 * and routes item clicks to onDestinationSelected.
 */
public class DrawerLayoutBinding extends DrawerLayoutBaseBinding implements ViewClickListener.OnClickHandler {

    /**
     * Stays null because the layout has no included layouts, and is handed to mapBindings as is.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots so that mapBindings can place those views in the array. It is
     * filled once in the static block below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0 of the mapped bindings. Only its tag is cleared, and no binding value is ever written
     * to it.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Each listener field below is a final ViewClickListener created once in the constructor with
     * a fixed id. That id is the only thing that tells onClick which item was tapped.
     */
    @NonNull
    private final View.OnClickListener accountClickListener;
    @NonNull
    private final View.OnClickListener bookClubClickListener;
    @NonNull
    private final View.OnClickListener bookshelfClickListener;
    @NonNull
    private final View.OnClickListener careerPlanClickListener;
    @NonNull
    private final View.OnClickListener challengesClickListener;
    @NonNull
    private final View.OnClickListener eventsClickListener;
    @NonNull
    private final View.OnClickListener helpClickListener;
    @NonNull
    private final View.OnClickListener historyClickListener;
    @NonNull
    private final View.OnClickListener holdsClickListener;
    @NonNull
    private final View.OnClickListener homeClickListener;
    @NonNull
    private final View.OnClickListener informationClickListener;
    @NonNull
    private final View.OnClickListener introductionClickListener;
    @NonNull
    private final View.OnClickListener listsClickListener;
    @NonNull
    private final View.OnClickListener notificationsClickListener;
    @NonNull
    private final View.OnClickListener rankingsClickListener;
    @NonNull
    private final View.OnClickListener recommendationsClickListener;
    @NonNull
    private final View.OnClickListener searchClickListener;
    @NonNull
    private final View.OnClickListener settingsClickListener;
    @NonNull
    private final View.OnClickListener statisticsClickListener;
    @NonNull
    private final View.OnClickListener supportClickListener;
    @NonNull
    private final View.OnClickListener suggestionsClickListener;
    // 1: view model state, 4: view model, 8: full rebind
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 23..26 only get ids. No binding expression writes to these views.
        sViewsWithIds.put(R.id.menuButton, 23);
        sViewsWithIds.put(R.id.logo, 24);
        sViewsWithIds.put(R.id.circleUserPhoto, 25);
        // Slot 26 is passed to the base constructor as its last TextView, after the user photo at
        // 25, the logo at 24 and the menu button at 23.
        sViewsWithIds.put(R.id.userNameTV, 26);
    }

    /**
     * mapBindings walks the inflated view tree and returns a 27-entry array. The private
     * constructor reads that array by fixed slot positions.
     */
    public DrawerLayoutBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Slot count 27 covers indices 0..26. Index 0 is the root LinearLayout.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 27, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast throws ClassCastException if a slot holds a view of another type, so the slot
     * numbers, the casts and the layout must stay in step.
     */
    private DrawerLayoutBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // The 1 is the number of observed fields: the state flow, id 0. Views are passed in the
        // base constructor's parameter order, so the index order here must match it.
        super(bindingComponent, view, 1, (ConstraintLayout) bindings[1], (TextView) bindings[2], (DrawerItem) bindings[16], (DrawerItem) bindings[4], (DrawerItem) bindings[15], (DrawerItem) bindings[3], (DrawerItem) bindings[13], (CircleUserPhoto) bindings[25], (DrawerItem) bindings[8], (DrawerItem) bindings[20], (DrawerItem) bindings[10], (DrawerItem) bindings[6], (DrawerItem) bindings[22], (DrawerItem) bindings[18], (DrawerItem) bindings[7], (ImageView) bindings[24], (ImageButton) bindings[23], (DrawerItem) bindings[17], (DrawerItem) bindings[9], (DrawerItem) bindings[14], (DrawerItem) bindings[11], (DrawerItem) bindings[5], (DrawerItem) bindings[19], (DrawerItem) bindings[12], (DrawerItem) bindings[21], (TextView) bindings[26]);
        // All bits are set until invalidateAll narrows the flags to 8.
        this.mDirtyFlags = -1;
        // Clears the tags that marked these bound views for mapBindings. The id-only views in
        // slots 23..26 are not touched here.
        this.accountLayout.setTag(null);
        this.sectionTitle.setTag(null);
        this.bookClubItem.setTag(null);
        this.bookshelfItem.setTag(null);
        this.careerPlanItem.setTag(null);
        this.homeItem.setTag(null);
        this.challengesItem.setTag(null);
        this.eventsItem.setTag(null);
        this.helpItem.setTag(null);
        this.historyItem.setTag(null);
        this.holdsItem.setTag(null);
        this.informationItem.setTag(null);
        this.introductionItem.setTag(null);
        this.listsItem.setTag(null);
        // The root has no base-class field, so it is cast from slot 0 and kept in a field of this
        // class.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notificationsItem.setTag(null);
        this.suggestionsItem.setTag(null);
        this.rankingsItem.setTag(null);
        this.recommendationsItem.setTag(null);
        this.searchItem.setTag(null);
        this.settingsItem.setTag(null);
        this.statisticsItem.setTag(null);
        this.supportItem.setTag(null);
        // Associates this binding with the root view, which is how the data binding library later
        // finds the binding from that view.
        setRootTag(view);
        // Each id must match its case in onClick. Ids 1..21 each map to one DrawerDestination.
        this.notificationsClickListener = new ViewClickListener(this, 16);
        this.searchClickListener = new ViewClickListener(this, 4);
        this.helpClickListener = new ViewClickListener(this, 19);
        this.holdsClickListener = new ViewClickListener(this, 5);
        this.introductionClickListener = new ViewClickListener(this, 17);
        this.supportClickListener = new ViewClickListener(this, 20);
        this.careerPlanClickListener = new ViewClickListener(this, 14);
        // The ids do not follow the field order. Only the pairing of each id with its case
        // matters, for example homeClickListener uses 2 and case 2 selects HOME.
        this.accountClickListener = new ViewClickListener(this, 1);
        this.rankingsClickListener = new ViewClickListener(this, 13);
        this.bookshelfClickListener = new ViewClickListener(this, 3);
        this.bookClubClickListener = new ViewClickListener(this, 15);
        this.homeClickListener = new ViewClickListener(this, 2);
        this.suggestionsClickListener = new ViewClickListener(this, 8);
        this.statisticsClickListener = new ViewClickListener(this, 11);
        this.challengesClickListener = new ViewClickListener(this, 12);
        this.settingsClickListener = new ViewClickListener(this, 18);
        this.listsClickListener = new ViewClickListener(this, 6);
        this.informationClickListener = new ViewClickListener(this, 21);
        this.historyClickListener = new ViewClickListener(this, 9);
        this.eventsClickListener = new ViewClickListener(this, 7);
        this.recommendationsClickListener = new ViewClickListener(this, 10);
        // Called after every listener field is assigned, because the full rebind it schedules
        // attaches those listeners to the items.
        invalidateAll();
    }

    /**
     * Only a whole-value change (field id 0) marks the state dirty, as bit 1.
     */
    private boolean onChangeViewModelState(StateFlow<DrawerViewModel.DrawerState> stateFlow, int fieldId) {
        // Any other field id counts as no change, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            // Returning true lets the base class request a rebind for this emission.
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which setViewModel, the change callback, hasPendingBindings
        // and executeBindings also take.
        synchronized (this) {
            // Bit 8 overwrites any pending bits. It falls inside mask 13 and the listener block,
            // so both run on the next pass.
            this.mDirtyFlags = 8;
        }
        // Assigning instead of OR-ing drops bits 1 and 4. Nothing is lost, because bit 8 on its
        // own already selects every block in executeBindings.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, matching the observed-field count of 1 passed to the base
        // constructor, so any other id is reported as unchanged.
        if (localFieldId != 0) {
            return false;
        }
        // The raw cast is unchecked. The object is the flow registered under id 0 in
        // executeBindings.
        return onChangeViewModelState((StateFlow) object, fieldId);
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // sourceId is the id each ViewClickListener was built with. Every case reads viewModel at
        // click time and drops the click when it is null, so taps before setViewModel, or after it
        // is set to null, do nothing.
        switch (sourceId) {
            case 1: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    // Example: tapping the account row fires the listener built with id 1, which
                    // arrives here and selects ACCOUNT.
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.ACCOUNT);
                }
                return;
            }
            case 2: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.HOME);
                }
                return;
            }
            case 3: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.BOOKSHELF);
                }
                return;
            }
            case 4: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.SEARCH);
                }
                return;
            }
            case 5: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.HOLDS);
                }
                return;
            }
            case 6: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.LISTS);
                }
                return;
            }
            case 7: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.EVENTS);
                }
                return;
            }
            case 8: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.SUGGESTIONS);
                }
                return;
            }
            case 9: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.HISTORY);
                }
                return;
            }
            case 10: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.RECOMMENDATIONS);
                }
                return;
            }
            case 11: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.STATISTICS);
                }
                return;
            }
            case 12: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.CHALLENGES);
                }
                return;
            }
            case 13: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.RANKINGS);
                }
                return;
            }
            case 14: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.CAREER_PLAN);
                }
                return;
            }
            case 15: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.BOOKCLUB);
                }
                return;
            }
            case 16: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.NOTIFICATIONS);
                }
                return;
            }
            case 17: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.INTRODUCTION);
                }
                return;
            }
            case 18: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.SETTINGS);
                }
                return;
            }
            case 19: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.HELP);
                }
                return;
            }
            case 20: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.SUPPORT);
                }
                return;
            }
            case 21: {
                DrawerViewModel drawerViewModel = this.viewModel;
                if (drawerViewModel != null) {
                    drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.INFORMATION);
                }
                return;
            }
            // Ids with no case, such as 0 or anything above 21, are ignored.
            default:
                return;
        }
    }

    @Override
    public void setNotificationViewModel(@Nullable NotificationViewModel notificationViewModel) {
        // Only stores the value. No dirty bit, property notification or rebind follows, and
        // executeBindings never reads this field.
        this.notificationViewModel = notificationViewModel;
    }

    @Override
    public void setViewModel(@Nullable DrawerViewModel drawerViewModel) {
        // Bit 4 re-reads the state flow from the new view model on the next pass.
        this.viewModel = drawerViewModel;
        // Bit 4 is OR-ed in, so a pending state emission (bit 1) or a pending full rebind (bit 8)
        // is kept.
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // Notifies property callbacks registered on this binding that the viewModel variable
        // changed.
        notifyPropertyChanged(BR.viewModel);
        // Schedules a binding pass. The bits keep accumulating until executeBindings reads and
        // clears them.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Read and clear the flags under the lock. Changes that arrive during binding are queued
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works against a single view model reference.
        DrawerViewModel drawerViewModel = this.viewModel;
        // Mask 13 is state, view model and full rebind. Any of these recomputes every
        // state-derived value.
        long stateDirtyFlags = dirtyFlags & 13;
        // Each local below is assigned on both branches of the state check, so the apply block can
        // always read it.
        boolean careerPlanSelected;
        String bookClubTitle;
        boolean rankingsSelected;
        boolean statisticsSelected;
        boolean holdsSelected;
        boolean statisticsVisible;
        boolean listsSelected;
        boolean supportSelected;
        Drawable accountBackground;
        boolean careerPlanVisible;
        boolean suggestionsSelected;
        boolean informationSelected;
        boolean challengesSelected;
        boolean introductionSelected;
        boolean bookshelfSelected;
        boolean helpSelected;
        boolean recommendationsSelected;
        boolean settingsSelected;
        boolean searchSelected;
        boolean notificationsSelected;
        boolean historySelected;
        boolean rankingsVisible;
        boolean challengesVisible;
        boolean historyVisible;
        boolean supportVisible;
        boolean suggestionsVisible;
        boolean settingsVisible;
        int accountTextColor;
        boolean homeSelected;
        String suggestionsTitle;
        String historyTitle;
        boolean eventsSelected;
        boolean bookClubSelected;
        boolean helpVisible;
        boolean bookClubVisible;
        // Example: a state emission sets bit 1, and 1 & 13 = 1, so this branch runs. It re-reads
        // the flow's current value rather than relying on the value the emission carried.
        if (stateDirtyFlags != 0) {
            // Example: after setViewModel with a new model, bit 4 lands here, the new model's flow
            // is fetched, and observation moves from the old flow to it.
            StateFlow<DrawerViewModel.DrawerState> state = drawerViewModel != null ? drawerViewModel.getState() : null;
            // Re-points observation id 0 at the current flow, so emissions arrive in
            // onFieldChange. A null view model gives a null flow here.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, state);
            // A null view model or a null state leaves destination, item data and visibility all
            // null.
            DrawerViewModel.DrawerState drawerState = state != null ? state.getValue() : null;
            DrawerViewModel.DrawerDestination drawerDestination;
            DrawerViewModel.DrawerItemData drawerItemData;
            DrawerItemVisibility drawerItemVisibility;
            if (drawerState != null) {
                drawerDestination = drawerState.getDestination();
                drawerItemData = drawerState.getItemData();
                drawerItemVisibility = drawerState.getVisibility();
            } else {
                drawerItemVisibility = null;
                drawerDestination = null;
                drawerItemData = null;
            }
            // There is a single destination, so at most one item is selected. A null destination
            // selects none.
            listsSelected = drawerDestination == DrawerViewModel.DrawerDestination.LISTS;
            careerPlanSelected = drawerDestination == DrawerViewModel.DrawerDestination.CAREER_PLAN;
            statisticsSelected = drawerDestination == DrawerViewModel.DrawerDestination.STATISTICS;
            holdsSelected = drawerDestination == DrawerViewModel.DrawerDestination.HOLDS;
            supportSelected = drawerDestination == DrawerViewModel.DrawerDestination.SUPPORT;
            informationSelected = drawerDestination == DrawerViewModel.DrawerDestination.INFORMATION;
            introductionSelected = drawerDestination == DrawerViewModel.DrawerDestination.INTRODUCTION;
            helpSelected = drawerDestination == DrawerViewModel.DrawerDestination.HELP;
            rankingsSelected = drawerDestination == DrawerViewModel.DrawerDestination.RANKINGS;
            challengesSelected = drawerDestination == DrawerViewModel.DrawerDestination.CHALLENGES;
            homeSelected = drawerDestination == DrawerViewModel.DrawerDestination.HOME;
            bookshelfSelected = drawerDestination == DrawerViewModel.DrawerDestination.BOOKSHELF;
            boolean accountSelected = drawerDestination == DrawerViewModel.DrawerDestination.ACCOUNT;
            recommendationsSelected = drawerDestination == DrawerViewModel.DrawerDestination.RECOMMENDATIONS;
            settingsSelected = drawerDestination == DrawerViewModel.DrawerDestination.SETTINGS;
            searchSelected = drawerDestination == DrawerViewModel.DrawerDestination.SEARCH;
            notificationsSelected = drawerDestination == DrawerViewModel.DrawerDestination.NOTIFICATIONS;
            eventsSelected = drawerDestination == DrawerViewModel.DrawerDestination.EVENTS;
            historySelected = drawerDestination == DrawerViewModel.DrawerDestination.HISTORY;
            bookClubSelected = drawerDestination == DrawerViewModel.DrawerDestination.BOOKCLUB;
            suggestionsSelected = drawerDestination == DrawerViewModel.DrawerDestination.SUGGESTIONS;
            // Bits 64 and 128 record which home branch was taken, and bits 16/32 and 256/512
            // record the account branches. These bits exist only in the local copy, never in
            // mDirtyFlags, and lie outside masks 13 and 8, so they do not change which blocks run.
            // Example: a full rebind with HOME selected gives 8|128|16|256 = 408, and 408 & 13 is
            // still 8.
            if (stateDirtyFlags != 0) {
                dirtyFlags |= homeSelected ? 128 : 64;
            }
            if ((dirtyFlags & 13) != 0) {
                if (accountSelected) {
                    dirtyFlags = dirtyFlags | 32 | 512;
                } else {
                    dirtyFlags = dirtyFlags | 16 | 256;
                }
            }
            // Without item data, the book club, suggestions and history items get null text.
            if (drawerItemData != null) {
                // Titles come straight from the item data. The book club, suggestions and history
                // items are the only ones whose text is bound.
                bookClubTitle = drawerItemData.getBookClubTitle();
                suggestionsTitle = drawerItemData.getSuggestionsTitle();
                historyTitle = drawerItemData.getHistoryTitle();
            } else {
                bookClubTitle = null;
                suggestionsTitle = null;
                historyTitle = null;
            }
            // Without visibility data, all ten toggled items get false. Items with no visibility
            // binding keep their layout visibility.
            if (drawerItemVisibility != null) {
                careerPlanVisible = drawerItemVisibility.isCareerPlanVisible();
                settingsVisible = drawerItemVisibility.isSettingsVisible();
                helpVisible = drawerItemVisibility.isHelpVisible();
                rankingsVisible = drawerItemVisibility.isRankingsVisible();
                challengesVisible = drawerItemVisibility.isChallengesVisible();
                historyVisible = drawerItemVisibility.isHistoryVisible();
                supportVisible = drawerItemVisibility.isSupportVisible();
                bookClubVisible = drawerItemVisibility.isBookClubVisible();
                suggestionsVisible = drawerItemVisibility.isSuggestionsVisible();
                statisticsVisible = drawerItemVisibility.isStatisticsVisible();
            } else {
                settingsVisible = false;
                statisticsVisible = false;
                careerPlanVisible = false;
                helpVisible = false;
                rankingsVisible = false;
                challengesVisible = false;
                historyVisible = false;
                supportVisible = false;
                bookClubVisible = false;
                suggestionsVisible = false;
            }
            // The account row is marked by its background drawable, not by setSelectedItem.
            if (accountSelected) {
                // The drawable is fetched again from accountLayout's context on every pass where
                // the account is selected. On other passes it is null, which later clears the
                // background.
                accountBackground = AppCompatResources.getDrawable(this.accountLayout.getContext(), R.drawable.drawer_item_selected);
            } else {
                accountBackground = null;
            }
            // The text colour is resolved from sectionTitle's context: colorPrimary when account
            // is selected, text_color_default otherwise.
            accountTextColor = ViewDataBinding.getColorFromResource(this.sectionTitle,
                    accountSelected ? R.color.colorPrimary : R.color.text_color_default);
        } else {
            // These defaults never reach the views. The apply block below uses the same mask 13,
            // so it runs only after the branch above has set real values.
            bookClubVisible = false;
            bookClubSelected = false;
            bookshelfSelected = false;
            bookClubTitle = null;
            careerPlanVisible = false;
            eventsSelected = false;
            helpVisible = false;
            accountBackground = null;
            accountTextColor = 0;
            homeSelected = false;
            challengesVisible = false;
            challengesSelected = false;
            careerPlanSelected = false;
            suggestionsTitle = null;
            historyTitle = null;
            helpSelected = false;
            historyVisible = false;
            historySelected = false;
            holdsSelected = false;
            informationSelected = false;
            introductionSelected = false;
            listsSelected = false;
            notificationsSelected = false;
            suggestionsVisible = false;
            suggestionsSelected = false;
            rankingsVisible = false;
            rankingsSelected = false;
            recommendationsSelected = false;
            searchSelected = false;
            settingsVisible = false;
            settingsSelected = false;
            statisticsVisible = false;
            statisticsSelected = false;
            supportVisible = false;
            supportSelected = false;
        }
        // Views are written in one block, so selection, visibility and titles always come from the
        // same DrawerState value.
        if ((dirtyFlags & 13) != 0) {
            // ViewBindingAdapter.setBackground with null removes the account row's background,
            // undoing any earlier selection highlight.
            ViewBindingAdapter.setBackground(this.accountLayout, accountBackground);
            // Example: destination HOME gives accountSelected false, so the row loses its
            // background and sectionTitle takes text_color_default, while only homeItem gets
            // setSelectedItem(true).
            this.sectionTitle.setTextColor(accountTextColor);
            ViewExtensionsKt.setVisible(this.bookClubItem, bookClubVisible);
            this.bookClubItem.setSelectedItem(bookClubSelected);
            // When item data is missing, a null title is passed through as is.
            this.bookClubItem.setText(bookClubTitle);
            this.bookshelfItem.setSelectedItem(bookshelfSelected);
            ViewExtensionsKt.setVisible(this.careerPlanItem, careerPlanVisible);
            this.careerPlanItem.setSelectedItem(careerPlanSelected);
            this.homeItem.setSelectedItem(homeSelected);
            ViewExtensionsKt.setVisible(this.challengesItem, challengesVisible);
            this.challengesItem.setSelectedItem(challengesSelected);
            this.eventsItem.setSelectedItem(eventsSelected);
            ViewExtensionsKt.setVisible(this.helpItem, helpVisible);
            this.helpItem.setSelectedItem(helpSelected);
            ViewExtensionsKt.setVisible(this.historyItem, historyVisible);
            this.historyItem.setSelectedItem(historySelected);
            this.historyItem.setText(historyTitle);
            this.holdsItem.setSelectedItem(holdsSelected);
            this.informationItem.setSelectedItem(informationSelected);
            this.introductionItem.setSelectedItem(introductionSelected);
            this.listsItem.setSelectedItem(listsSelected);
            this.notificationsItem.setSelectedItem(notificationsSelected);
            ViewExtensionsKt.setVisible(this.suggestionsItem, suggestionsVisible);
            this.suggestionsItem.setSelectedItem(suggestionsSelected);
            this.suggestionsItem.setText(suggestionsTitle);
            ViewExtensionsKt.setVisible(this.rankingsItem, rankingsVisible);
            this.rankingsItem.setSelectedItem(rankingsSelected);
            this.recommendationsItem.setSelectedItem(recommendationsSelected);
            this.searchItem.setSelectedItem(searchSelected);
            ViewExtensionsKt.setVisible(this.settingsItem, settingsVisible);
            this.settingsItem.setSelectedItem(settingsSelected);
            ViewExtensionsKt.setVisible(this.statisticsItem, statisticsVisible);
            this.statisticsItem.setSelectedItem(statisticsSelected);
            ViewExtensionsKt.setVisible(this.supportItem, supportVisible);
            this.supportItem.setSelectedItem(supportSelected);
        }
        // Listeners are attached only on a full rebind. They are final and look up the view model
        // at click time, so a view model change needs no re-attachment.
        if ((dirtyFlags & 8) != 0) {
            // Example: the first pass after construction has flags 8, so both the apply block and
            // this block run. A later state emission has flags 1, so only the apply block runs.
            this.accountLayout.setOnClickListener(this.accountClickListener);
            this.bookClubItem.setOnClickListener(this.bookClubClickListener);
            this.bookshelfItem.setOnClickListener(this.bookshelfClickListener);
            this.careerPlanItem.setOnClickListener(this.careerPlanClickListener);
            this.homeItem.setOnClickListener(this.homeClickListener);
            this.challengesItem.setOnClickListener(this.challengesClickListener);
            this.eventsItem.setOnClickListener(this.eventsClickListener);
            this.helpItem.setOnClickListener(this.helpClickListener);
            this.historyItem.setOnClickListener(this.historyClickListener);
            this.holdsItem.setOnClickListener(this.holdsClickListener);
            this.informationItem.setOnClickListener(this.informationClickListener);
            this.introductionItem.setOnClickListener(this.introductionClickListener);
            this.listsItem.setOnClickListener(this.listsClickListener);
            this.notificationsItem.setOnClickListener(this.notificationsClickListener);
            this.suggestionsItem.setOnClickListener(this.suggestionsClickListener);
            this.rankingsItem.setOnClickListener(this.rankingsClickListener);
            this.recommendationsItem.setOnClickListener(this.recommendationsClickListener);
            this.searchItem.setOnClickListener(this.searchClickListener);
            this.settingsItem.setOnClickListener(this.settingsClickListener);
            this.statisticsItem.setOnClickListener(this.statisticsClickListener);
            this.supportItem.setOnClickListener(this.supportClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings has run.
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
