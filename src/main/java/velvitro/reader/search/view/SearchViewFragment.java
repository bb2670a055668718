/*
 * Runs the search screen: a toolbar search box with recent-search history, type-ahead suggestions,
 * a filter-type menu, a not-found panel and a tabbed pager of results, inside a host layout that
 * also holds an error container and a secondary fragment area. The fragment is the view side of a
 * SearchPresenter. Toolbar and widget callbacks pass queries, filter types and picks to the
 * presenter, which answers through the SearchContract methods to show history, suggestions,
 * results or not-found. onCreateView must run first, since it inflates, binds and builds the
 * presenter. The flags historyVisible, notFoundShown and shouldRefreshResults decide what later
 * callbacks show and whether onResume and onHiddenChanged reload results.
 */
package velvitro.reader.search.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import utils.DimensionsKt;

import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Map;

import es.velvitro.savia.R;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.view.MainActivityView;
import velvitro.reader.main.view.NavigationFragment;
import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;
import velvitro.reader.search.view.widgets.SearchFilterTypeView;
import velvitro.reader.search.view.widgets.ToolbarSearchView;
import velvitro.reader.suggestPurchase.view.intent.AddSuggestPurchaseIntent;

import searchview.SearchContract;

import backpress.BackPressHandler;

import analytics.AnalyticsTracker;

import screens.RecordRegisterView;

import filters.ValueFilterDialog;

import org.koin.java.KoinJavaComponent;

import presenter.SearchPresenter;

import adapters.ResultsPagerAdapter;
import adapters.SearchSuggestionsAdapter;

public class SearchViewFragment extends BaseFragment implements SearchContract, MainActivityView.MainViewListener, ToolbarSearchView.ToolbarSearchListener {

    @BindView(R.id.view_pager_search)
    ViewPager2 viewPagerSearch;

    @BindView(R.id.loading_view_pager)
    ProgressBar loadingViewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.loading_view)
    View mLoadingView;

    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;

    /**
     * Bottom navigation view looked up in the host activity, not in this fragment's layout; it may
     * be null or another view type, which setBottomNavigationVisible checks before touching it.
     */
    View navView;

    /**
     * Overlay that holds at most one full-screen view, the disconnection view, placed by
     * showContainerView and emptied by clearErrorView.
     */
    private FrameLayout errorViewContainer;

    /**
     * Host for the inflated search layout; its first child is the search content that
     * setSecondaryContainerVisible hides when a secondary fragment covers the screen.
     */
    private FrameLayout mainFrameLayout;

    /**
     * Kept so onDestroyView can remove the same listener instance from the root view's observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Id of the filter type chosen in the type menu; empty until one is picked, and sent with
     * every submitted search and stored in the result parameters.
     */
    private String selectedFilterType = "";
    private String selectedFilterValue = "";

    /**
     * Not-found panel with its own buttons, inflated by setupNotFoundView and swapped into
     * mContainerLayout by showNotFoundWithSuggest; other methods detect it by checking whether it
     * is the container's first child.
     */
    private View notFoundView;

    private View disconnectionView;

    @BindString(R.string.SEARCH_FILTER)
    String mFilterTitle;

    @BindString(R.string.SEARCH)
    String mTitle;

    @BindView(R.id.clear_all_button)
    AppCompatButton searchHistoryClearButton;

    @BindView(R.id.search_history_recycler_view)
    RecyclerView searchHistoryRecyclerView;

    @BindView(R.id.search_history_view)
    View searchHistoryView;

    @BindView(R.id.recent_searches_title)
    AppCompatTextView recentSearchesTitle;

    @BindView(R.id.experiences)
    ConstraintLayout btExperiences;

    @BindView(R.id.search_all)
    ConstraintLayout searchAll;

    @BindView(R.id.txt_search_all)
    AppCompatTextView txtSearchAll;

    @BindView(R.id.txt_experiences)
    AppCompatTextView txtExperiences;

    @BindView(R.id.backgroundSearch)
    View backgroundSearch;

    @BindView(R.id.toolbar_search_view)
    ToolbarSearchView toolbarSearchView;

    @BindView(R.id.search_filter_type_view)
    SearchFilterTypeView searchFilterTypeView;

    @BindView(R.id.motion_view)
    MotionLayout motionView;

    @BindView(R.id.search_constraint_container)
    ConstraintLayout searchConstraintContainer;

    /**
     * Rebuilt by every showSuggestions call, so it stays null until suggestions are first shown.
     */
    private ListView searchResultsList;

    /**
     * Final and set in the constructor because the activity-result API requires registration
     * before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> speechRecognitionLauncher;

    /**
     * Remembers the last accessibility announcement so suggestions are announced only when they
     * change between present and empty.
     */
    private Boolean suggestionsAnnounced = Boolean.FALSE;
    /**
     * Set by any action that may change results. loadResults clears it, and the visibility
     * callbacks pass it on as the "start on recent first" argument.
     */
    private Boolean shouldRefreshResults = Boolean.TRUE;
    AnalyticsTracker analyticsTracker = KoinJavaComponent.get(AnalyticsTracker.class);
    /**
     * True while the history panel is showing; clearSuggestions, showSearchAll and the back
     * callback read it to pick their behaviour.
     */
    private Boolean historyVisible = Boolean.FALSE;
    /**
     * Set when clearSuggestions closes the toolbar over the not-found panel; onSearchModeChanged
     * consumes it once so that closing only hides the panel.
     */
    private Boolean notFoundShown = Boolean.FALSE;
    private SearchPresenter searchPresenter;
    ResultsPagerAdapter resultsPagerAdapter;
    private TabLayoutMediator tabLayoutMediator;
    private SearchResultParameters searchResultParameters;
    /**
     * Last text seen by onQueryChanged; showSuggestions reads it, so it must be set before
     * suggestions are shown.
     */
    private String searchQuery;

    public SearchViewFragment(){
        // The launcher delivers the recognizer's answer to onSpeechResult once the voice activity
        // returns.
        speechRecognitionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onSpeechResult(result);
        });
    }

    /**
     * Announces only on a change of state. With suggestions showing and the flag true, an empty
     * list announces once and clears the flag, and a second empty list says nothing. Does nothing
     * while the fragment is detached, because getString needs a context.
     */
    private void announceSuggestionsState(boolean empty) {
        if (isAdded()) {
            if (empty && this.suggestionsAnnounced) {
                this.suggestionsAnnounced = Boolean.FALSE;
                this.searchResultsList.announceForAccessibility(getString(R.string.ACCESSIBILITY_NO_SEARCH_SUGGESTIONS));
            } else if (!empty && !this.suggestionsAnnounced) {
                this.suggestionsAnnounced = Boolean.TRUE;
                this.searchResultsList.announceForAccessibility(getString(R.string.ACCESSIBILITY_SEARCH_SUGGESTIONS));
            }
        }
    }

    private void setupNotFoundView(LayoutInflater inflater, ViewGroup container) {
        // Must run after ButterKnife.bind, because it reaches searchHistoryView to wire the clear
        // button. The not-found buttons live outside the bound layout, so they are wired by hand
        // to the shared onClick.
        notFoundView = inflater.inflate(R.layout.layout_search_not_found_with_add_suggest_view, container, false);
        notFoundView.findViewById(R.id.add_suggest_button_ok).setOnClickListener(this::onClick);
        notFoundView.findViewById(R.id.add_suggest_button_no).setOnClickListener(this::onClick);
        this.searchHistoryView.findViewById(R.id.clear_all_button).setOnClickListener(this::onClick);
    }

    private void onSuggestionSelected(final AdapterView adapterView, View itemClicked, int position, long id) {
        // Picking a suggestion can change the results, so the next visibility callback reloads
        // them.
        shouldRefreshResults = Boolean.TRUE;
        searchPresenter.selectSuggestion(position);
    }

    @Override
    public SearchResultParameters getSearchResultParameters() {
        return searchResultParameters;
    }

    /**
     * Posts to the UI thread so presenter callbacks from other threads can safely change the view
     * tree.
     */
    private void showView(View fullScreenView) {
        runOnUiThread(() -> showContainerView(fullScreenView));
    }

    public void showDisconnectionView() {
        this.showView(this.disconnectionView);
    }

    private void showContainerView(View view) {
        // Emptying the overlay first keeps it to one child; bringToFront draws it above the search
        // content.
        this.errorViewContainer.removeAllViews();
        this.errorViewContainer.addView(view);
        this.errorViewContainer.setVisibility(View.VISIBLE);
        this.errorViewContainer.bringToFront();
    }

    @Override
    public void setSearchText(String query) {
        toolbarSearchView.setSearchText(query);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showSearchHistoryView() {
        this.showSearchHistory();
    }

    @Override
    public void openCatalog() {
        searchPresenter.openCatalog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void hideLoadingDelayed() {
        // Hides the loading view on the UI thread.
        runOnUiThread(this::hideLoading);
    }

    private void hideLoading() {
        setLoadingVisible(false);
    }

    private void onSpeechResult(ActivityResult result) {
        // Only a successful result is read; the first entry is used because the request asks for a
        // single result.
        if (result.getResultCode() == Activity.RESULT_OK) {
            ArrayList<String> speechResult = result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            toolbarSearchView.setSearchText(speechResult.get(0));
        }
    }

    @Override
    public String getSearchText() {
        // Returns an empty string before views are bound, so callers get no null.
        return toolbarSearchView != null ? toolbarSearchView.getSearchText() : "";
    }

    private void showSearchBackground() {
        // Focus moves to the type menu while the dimmed background is shown and is released when
        // it is hidden.
        backgroundSearch.setVisibility(View.VISIBLE);
        searchFilterTypeView.requestFocus();
    }

    private void hideSearchBackground() {
        backgroundSearch.setVisibility(View.GONE);
        searchFilterTypeView.clearFocus();
    }

    // Hides the bottom navigation while something (e.g. the soft keyboard) covers the bottom of the window
    private void updateBottomNavigationVisibility(View rootView) {
        if (getContext() != null) {
            // Compares the window height with the bottom of the visible frame. With a root height
            // of 2000 px and a visible bottom of 1200 px, 800 px are covered; if that exceeds the
            // navigation bar height, the bar is hidden, otherwise shown.
            Rect visibleWindowRect = new Rect();
            rootView.getRootView().getWindowVisibleDisplayFrame(visibleWindowRect);
            int realHeight = rootView.getRootView().getHeight();
            int visibleHeight = visibleWindowRect.bottom;
            int nonWindowHeight = realHeight - visibleHeight;
            int bnvHeight = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height);
            if (nonWindowHeight > bnvHeight) {
                setBottomNavigationVisible(false);
            } else {
                setBottomNavigationVisible(true);
            }
        }
    }

    private void setBottomNavigationVisible(boolean visible) {
        // Changes nothing when the activity has no BottomNavigationView.
        if (navView != null && navView instanceof BottomNavigationView) {
            navView.setVisibility(visible ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * A true argument means the secondary area is in front. The search content is then removed
     * from layout and hidden, with its descendants, from accessibility services. A false argument
     * restores it and then calls onMainContentVisible.
     */
    protected void setSecondaryContainerVisible(boolean visible) {
        if (mainFrameLayout != null) {
            mainFrameLayout.getChildAt(0).setImportantForAccessibility(visible
                    ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            mainFrameLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        if(!visible) onMainContentVisible();
    }

    /**
     * Clears the refresh flag before asking the presenter, so only a later result-changing action
     * forces another full reload.
     */
    public void loadResults(boolean startOnRecentFirst) {
        shouldRefreshResults = Boolean.FALSE;
        searchPresenter.loadResults(startOnRecentFirst);
    }

    /**
     * When a secondary fragment shows, a back press goes to the innermost nested
     * NavigationFragment in this order: its own handler, then its child back stack if it holds
     * more than one fragment, then this fragment's child back stack. If nothing remains attached
     * in the secondary area afterwards, the main content is shown again. When nothing secondary
     * shows, only the container visibility is resynced with the back stack. Returns whether any
     * step consumed the press.
     */
    public boolean handleBackNavigation() {
        boolean handled = false;
        if (this.isSecondaryFragmentVisible()) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
            Fragment nextFragment = fragment.getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
            Fragment lastFragment = fragment;
            // Walk down nested navigation fragments to the innermost one
            while (nextFragment instanceof NavigationFragment) {
                lastFragment = nextFragment;
                nextFragment = lastFragment.getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
            }
            if (lastFragment instanceof BackPressHandler) {
                handled =  ((BackPressHandler) lastFragment).onBackPressedHandled();
            }
            if (!handled && lastFragment.getChildFragmentManager().getFragments().size() > 1) {
                handled = lastFragment.getChildFragmentManager().popBackStackImmediate();
            }
            if (!handled) {
                // After popping here the old innermost fragment is gone, so the current occupant
                // of the secondary area is looked up again.
                handled = getChildFragmentManager().popBackStackImmediate();
                lastFragment = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
            }
            if (lastFragment != null && lastFragment.isAdded()) {
                // Tells the fragment now on top that it is shown, so it can refresh itself.
                lastFragment.onHiddenChanged(false);
            } else {
                setSecondaryContainerVisible(false);
            }
        } else {
            setSecondaryContainerVisible(getChildFragmentManager().getBackStackEntryCount() > 0);
        }
        return handled;
    }

    @Override
    public void clearSuggestions() {
        // Clears the suggestion/not-found container. When the not-found panel is already the
        // visible child, the toolbar search is also closed and notFoundShown is set for
        // onSearchModeChanged.
        if (notFoundView.getVisibility() == View.VISIBLE && mContainerLayout.getChildAt(0) == notFoundView) {
            hideSearchToolbar();
            notFoundShown = Boolean.TRUE;
        }
        // The container is emptied every time; history comes back when the user was still in
        // search mode.
        mContainerLayout.removeAllViews();
        mContainerLayout.setVisibility(View.GONE);
        if (historyVisible) {
            showSearchHistory();
        }
    }

    private void hideSearchToolbar() {
        // Closing the search also hides the bottom navigation.
        toolbarSearchView.closeSearch();
        setBottomNavigationVisible(false);
    }

    @Override
    public void startVoiceSearch() {
        try {
            // Asks for one free-form result. If no activity can handle the request, a store page
            // for a voice search app opens instead.
            Intent googleVoiceSearchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            googleVoiceSearchIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.example.reader");
            googleVoiceSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            googleVoiceSearchIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            speechRecognitionLauncher.launch(googleVoiceSearchIntent);
        } catch (ActivityNotFoundException ex) {
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
            startActivity(playStoreIntent);
        }
    }

    /**
     * Enters history mode: hides the browse buttons and the not-found panel and switches the
     * toolbar to search mode. The title and clear button appear only when the presenter has
     * history, and only then is a vertical list given the presenter's history adapter; nested
     * scrolling is off so the list scrolls with its parent.
     */
    public void showSearchHistory() {
        historyVisible = Boolean.TRUE;
        searchHistoryView.setVisibility(View.VISIBLE);
        btExperiences.setVisibility(View.GONE);
        searchAll.setVisibility(View.GONE);
        notFoundView.setVisibility(View.GONE);
        toolbarSearchView.setSearchMode(true);
        final boolean isHistoryListEmpty = !searchPresenter.hasSearchHistory();
        if (isHistoryListEmpty) {
            recentSearchesTitle.setVisibility(View.GONE);
            searchHistoryClearButton.setVisibility(View.GONE);
        } else {
            recentSearchesTitle.setVisibility(View.VISIBLE);
            searchHistoryClearButton.setVisibility(View.VISIBLE);
            searchHistoryRecyclerView.setNestedScrollingEnabled(false);
            searchHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            searchHistoryRecyclerView.setAdapter(searchPresenter.getHistoryAdapter());
        }
    }

    public void refreshPresenter() {
        if (searchPresenter != null) {
            searchPresenter.refresh();
        }
    }

    @Override
    public void onSearchModeChanged(boolean isSearching) {
        if (isSearching) {
            setBottomNavigationVisible(false);
            showSearchHistory();
        } else {
            if (notFoundShown) {
                notFoundShown = Boolean.FALSE;
                notFoundView.setVisibility(View.GONE);
            } else {
                setBottomNavigationVisible(true);
                hideSearchHistory();
            }
        }
    }

    @Override
    public void onSearchRetry() {
        // A retry puts the disconnection view and the loading view up together until results
        // arrive.
        showDisconnectionView();
        setLoadingVisible(true);
    }

    @Override
    public void setupResultsPager() {
        // Without this guard getChildFragmentManager and getLifecycle would fail on a detached
        // fragment.
        if (!this.isAdded()) {
            return;
        }
        // The adapter is created once and kept. The tab mediator is attached anew on every call,
        // the previous one detached, so the tab titles follow the current adapter.
        if (viewPagerSearch.getAdapter() == null) {
            this.resultsPagerAdapter = searchPresenter.createPagerAdapter(this.getChildFragmentManager(), this.getLifecycle());
            viewPagerSearch.setAdapter(resultsPagerAdapter);
        }
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        // The mediator calls configureTab for each page, and that reads resultsPagerAdapter, which
        // must already be set.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPagerSearch, this::configureTab);
        tabLayoutMediator.attach();
        // The pager's own spinner is hidden once the pager has an adapter and tabs.
        loadingViewPager.setVisibility(View.GONE);
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(resultsPagerAdapter.getTabTitle(position));
    }

    @Override
    public void showSuggestions() {

        // An open not-found panel keeps its place; suggestions never replace it here.
        if (notFoundView.getVisibility() == View.VISIBLE) {
            return;
        }
        // An empty query clears the suggestions instead of listing any.
        if (searchQuery.isEmpty()) {
            clearSuggestions();
            return;
        }
        searchHistoryView.setVisibility(View.GONE);
        mContainerLayout.removeAllViews();
        mContainerLayout.setVisibility(View.VISIBLE);
        final SearchSuggestionsAdapter suggestionsAdapter = searchPresenter.getSuggestionsAdapter();
        // A fresh ListView with the presenter's adapter replaces any previous one; picks go to
        // onSuggestionSelected.
        searchResultsList = new ListView(mContext);
        searchResultsList.setAdapter(suggestionsAdapter);
        searchResultsList.setDivider(null);
        searchResultsList.setOnItemClickListener(this::onSuggestionSelected);
        mContainerLayout.addView(searchResultsList);
        // Grow the list so all suggestions are laid out at full height
        searchResultsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Sets the list height to one measured height times the item count. With 5 items
                // and a measured height of 100 px the height becomes 500 px and the listener
                // removes itself. With exactly one item the two values are equal, so nothing
                // changes and the listener stays registered.
                if (searchResultsList.getMeasuredHeight() != searchResultsList.getMeasuredHeight() * searchResultsList.getCount()) {
                    searchResultsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams layoutParams = searchResultsList.getLayoutParams();
                    layoutParams.height = searchResultsList.getMeasuredHeight() * searchResultsList.getCount();
                    searchResultsList.requestLayout();
                }
            }
        });
        // An empty adapter announces that there are no suggestions; otherwise that suggestions are
        // available.
        this.announceSuggestionsState(suggestionsAdapter.getCount() == 0);
    }

    @Override
    public void onFilterMenuToggled(boolean opened) {
        // Opening tracks an event, hides the keyboard and plays the motion transition to its end;
        // closing plays it back. The background change is posted so it runs after the current
        // message.
        if (opened) {
            analyticsTracker.trackEvent("EVENT_SEARCH_FILTER_MENU");
            DimensionsKt.hideKeyboard((AppCompatActivity) getActivity());
            motionView.transitionToEnd();
            backgroundSearch.post(this::showSearchBackground);
        } else {
            motionView.transitionToStart();
            backgroundSearch.post(this::hideSearchBackground);
        }
    }

    @Override
    public void onFilterValueSelected(SearchFilterValue filterValue) {
        // The dialog is shown on the activity's fragment manager, tagged with the activity's class
        // name, and results refresh on the next reload.
        final ValueFilterDialog valueFilterDialog = ValueFilterDialog.create();
        valueFilterDialog.setFilterId(filterValue.getId());
        valueFilterDialog.show(requireActivity().getSupportFragmentManager(), requireActivity().getLocalClassName());
        shouldRefreshResults = Boolean.TRUE;
    }

    @Override
    public void onQueryChanged(CharSequence query) {
        searchQuery = query.toString();
        // Suggestions start at four characters. For "abc" the container is cleared; for "abcd" the
        // presenter is asked for suggestions.
        if (query.length() >= 4) {
            searchPresenter.searchSuggestions(query.toString());
        } else {
            if (query.toString().isEmpty() || query.length() < 4) {
                clearSuggestions();
            }
        }
    }

    @Override
    public void onSearchSubmitted(String search) {
        // Until a filter type is chosen, the empty default type is sent.
        searchPresenter.search(search, this.selectedFilterType);
    }

    @Override
    public void onSearchCleared() {

    }

    public static SearchViewFragment newInstance() {
        return new SearchViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fragment fragment = this;

        // The host layout holds the error container and main frame; the search layout is inflated
        // separately and added to the main frame.
        View view = inflater.inflate(R.layout.fragment_main_item, container, false);

        errorViewContainer = view.findViewById(R.id.container_error_view);
        this.disconnectionView = LayoutInflater.from(mContext).inflate(R.layout.view_disconnection, container, false);

        mainFrameLayout = view.findViewById(R.id.main_framelayout);
        // The navigation view belongs to the activity, so requireActivity needs the fragment to be
        // attached here.
        navView = requireActivity().findViewById(R.id.nav_view);

        final View loadedView = LayoutInflater.from(mContext).inflate(R.layout.fragment_search, null, false);
        mainFrameLayout.addView(loadedView);
        setHasOptionsMenu(true);
        // Bind runs after the search layout is added to the main frame, so views from both layouts
        // resolve against the one root.
        ButterKnife.bind(this, view);
        this.setupNotFoundView(inflater, container);
        searchPresenter = new SearchPresenter(this);
        toolbarSearchView.setToolbarSearchListener(this);
        toolbarSearchView.configure(searchPresenter.getToolbarConfiguration());
        // A resource flag can hide the toolbar search on some configurations; without a context
        // the toolbar stays visible.
        if (getContext() == null || !getContext().getResources().getBoolean(R.bool.hiddenToolbarSearch)) {
            toolbarSearchView.setToolbarSearchListener(this);
        } else {
            toolbarSearchView.setVisibility(View.GONE);
        }
        // The pager does not save or restore its own state; setupResultsPager builds the adapter
        // again after the view is recreated.
        viewPagerSearch.setSaveEnabled(false);
        searchFilterTypeView.setFloatingSearchTypeListener(new SearchFilterTypeView.FloatingSearchTypeListener() {
            @Override
            public void onTypeSelected(String selectedTypeId, String iconType, Drawable drawable, String hint) {
                toolbarSearchView.setFilterType(drawable, hint);
                selectedFilterType = selectedTypeId;
                selectedFilterValue = iconType;
                searchPresenter.setFilterType(selectedTypeId, iconType);
            }

            @Override
            public void onTypeCleared() {
                toolbarSearchView.closeFilterMenu();
            }
        });

        final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While history shows, back cancels the search; otherwise it pops the navigation
                // back stack and then runs this fragment's own back handling.
                if (historyVisible) {
                    toolbarSearchView.cancelSearch();
                } else {
                    NavHostFragment.findNavController(fragment).popBackStack();
                    onBackPressedHandled();
                }
            }
        };
        // Tied to the view lifecycle, so the callback is dropped when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

        // Reruns the keyboard check on every layout pass of the whole window; onDestroyView
        // removes it.
        globalLayoutListener = () -> updateBottomNavigationVisibility(view);
        view.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        return view;
    }

    @Override
    public void onVoiceSearchDone() {
        // Shows loading and the browse button, then makes sure the pager has an adapter and tabs.
        showSearchAll();
        setupResultsPager();
    }

    @Override
    public void showSearchAll() {
        // The browse button stays hidden while history is showing; only the loading view appears.
        setLoadingVisible(true);
        if (!historyVisible) {
            searchAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // getView is still non-null before super.onDestroyView, which is why the listener is
        // removed first.
        getView().getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        // Dropping the adapter releases its pages; setupResultsPager sees a null adapter and
        // builds a new one.
        viewPagerSearch.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onResultSelected(String recordType) {
        // The keyboard is hidden before leaving the screen; the window token comes from this
        // fragment's view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        NavHostFragment.findNavController(this)
                .navigate(SearchNavigation.Actions.results(recordType, RecordRegisterView.RESULT_NAV.getValue(),
                        null, null, false, false, null));
        // Results reload on return, because the browsed record may have changed them.
        shouldRefreshResults = Boolean.TRUE;
    }

    @Override
    public void onSearchTextSet(String searchText) {
        super.onSearchTextSet(searchText);
        setLoadingVisible(true);
    }

    @Override
    public void onHiddenChanged(boolean isVisible) {
        super.onHiddenChanged(isVisible);
        // Runs only when the argument is false, which for a Fragment means it is being shown, and
        // no secondary fragment covers the screen. Results reload fully when the refresh flag is
        // set or the pager has no pages; with the flag clear and an adapter of 3 pages, false is
        // passed. Without a network, the disconnection view is shown instead.
        if (!isVisible && !isSecondaryFragmentVisible()) {
            if (this.mContainerLayout.getChildAt(0) != null) {
                showSearchAll();
            }
            if (DimensionsKt.isNetworkAvailable(requireContext())) {
                clearErrorView();
                loadResults(shouldRefreshResults || resultsPagerAdapter == null || resultsPagerAdapter.getItemCount() == 0);
            } else {
                showDisconnectionView();
            }
        }
    }

    private void setLoadingVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showExperiencesTitle(String displayName) {
        btExperiences.setVisibility(View.VISIBLE);
        // An empty display name falls back to the shared string resource.
        if (!displayName.isEmpty()) {
            txtExperiences.setText(displayName);
        } else {
            txtExperiences.setText(getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores navigation that the keyboard check may have hidden, before another screen takes
        // over.
        setBottomNavigationVisible(true);
        searchPresenter.onResume();
        toolbarSearchView.refresh();
    }



    protected boolean isSecondaryFragmentVisible() {
        // True only when attached and the secondary area holds a fragment that is itself added.
        return isAdded() && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout) != null
                && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).isAdded();
    }

    @Override
    public void showNotFoundWithSuggest(boolean isLibraryInfoConfigured) {
        // The panel replaces the container's content and becomes its first child, which
        // clearSuggestions and onBackPressedHandled check for. Its inner section shows only when
        // library info is configured.
        setLoadingVisible(true);
        mContainerLayout.removeAllViews();
        mContainerLayout.setVisibility(View.VISIBLE);
        searchHistoryView.setVisibility(View.GONE);
        notFoundView.findViewById(R.id.include).setVisibility(isLibraryInfoConfigured ? View.VISIBLE : View.GONE);
        notFoundView.setVisibility(View.VISIBLE);
        mContainerLayout.addView(notFoundView);
        toolbarSearchView.clearFocus();
    }

    @Override
    public void openSearchResults(String searchText,
                                  String language,
                                  SearchFilterValue searchFilterValue,
                                  String sortType,
                                  SearchResults searchResult,
                                  SearchFilter selectedFilterItem,
                                  boolean isFilterActive,
                                  boolean areFiltersActive,
                                  boolean isFiltersVisible,
                                  Map<SearchFilter, SearchFilterValue> filtersMap,
                                  Pair<String, String> languageFilter) {

        // Parameters are stored before navigating so the results screen can read them through
        // getSearchResultParameters, with the current filter type attached.
        setLoadingVisible(true);
        notFoundView.setVisibility(View.GONE);
        searchResultParameters =
                new SearchResultParameters(searchText,
                        language,
                        searchFilterValue,
                        sortType,
                        filtersMap,
                        searchResult,
                        selectedFilterItem,
                        selectedFilterType,
                        isFilterActive,
                        areFiltersActive,
                        isFiltersVisible,
                        languageFilter);

        // Navigation runs only while attached. NavController throws IllegalArgumentException when
        // the action is not valid from the current destination, and that case is dropped with no
        // change of screen.
        if (this.isAdded() && getActivity() != null) {
            try {
                NavHostFragment.findNavController(this)
                        .navigate(SearchNavigation.Actions.resultsWithParams(SearchViewFragment.class.getName(),
                                searchResultParameters));
            } catch (IllegalArgumentException ignored) {}
        }
        shouldRefreshResults = Boolean.TRUE;
    }

    public void clearErrorView() {
        errorViewContainer.removeAllViews();
        errorViewContainer.setVisibility(View.GONE);
    }

    /**
     * Handles the bound buttons and the not-found and history buttons wired in setupNotFoundView.
     * Suggesting a purchase uses the presenter's current query, declining hides the panel's inner
     * section, and tapping the dim background closes the filter menu.
     */
    @OnClick({R.id.experiences, R.id.search_all, R.id.backgroundSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_suggest_button_ok:
                new AddSuggestPurchaseIntent(mContext, searchPresenter.getQuery()).launch();
                break;
            case R.id.add_suggest_button_no:
                notFoundView.findViewById(R.id.include).setVisibility(View.GONE);
                break;
            case R.id.clear_all_button:
                searchPresenter.clearSearchHistory();
                break;
            case R.id.experiences:
                analyticsTracker.trackEvent("EVENT_BROWSE_EXPERIENCES");
                searchPresenter.openExperiences();
                break;
            case R.id.search_all:
                analyticsTracker.trackEvent("EVENT_BROWSE_CATALOG");
                searchPresenter.openCatalog();
                break;
            case R.id.backgroundSearch:
                toolbarSearchView.closeFilterMenu();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen navigates to the search destination again and marks results for refresh.
        NavHostFragment.findNavController(this)
                .navigate(R.id.searchFragment);
        shouldRefreshResults = Boolean.TRUE;

        if (!isHidden()) {
            // While visible, a second later the Handler replays onHiddenChanged(false), which
            // reloads fully because the flag was just set.
            new Handler().postDelayed(this::refreshLayout,1000);
        }
    }

    private void refreshLayout() {
        onHiddenChanged(false);
    }

    public void hideSearchHistory() {
        // Leaves history mode: hides history and suggestions, shows the browse buttons and takes
        // the toolbar out of search mode.
        historyVisible = Boolean.FALSE;
        searchHistoryView.setVisibility(View.GONE);
        mContainerLayout.setVisibility(View.GONE);
        btExperiences.setVisibility(View.VISIBLE);
        searchAll.setVisibility(View.VISIBLE);
        toolbarSearchView.setSearchMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload logic matches onHiddenChanged, with two extra steps: the toolbar may be hidden
        // per configuration, and one-time arguments are read after results start loading.
        if (!isSecondaryFragmentVisible()) {
            if (mContainerLayout.getChildAt(0) != null) {
                showSearchAll();
            }
            if (DimensionsKt.shouldHideSearchToolbar(requireContext()))  {
                hideSearchToolbar();
            }
            if (DimensionsKt.isNetworkAvailable(requireContext())) {
                clearErrorView();
                loadResults(shouldRefreshResults || resultsPagerAdapter == null || resultsPagerAdapter.getItemCount() == 0);
                // Search parameters passed in the arguments are applied once and then removed, so
                // a later resume does not apply them again.
                if (getArguments() != null && getArguments().getString("search_params") != null && !getArguments().getString("search_params").isEmpty()) {
                    searchPresenter.applySearchParams(getArguments().getString("search_params"));
                    getArguments().remove("search_params");
                    setArguments(getArguments());
                }
                // A catalogue link names a catalogue entry: it opens as a picked result, once.
                if (getArguments() != null && getArguments().getString("search_value_catalog_id") != null) {
                    onResultSelected(getArguments().getString("search_value_catalog_id"));
                    getArguments().remove("search_value_catalog_id");
                }
            } else {
                showDisconnectionView();
            }
        }
    }

    public boolean onBackPressedHandled() {
        // A secondary fragment takes the press first; open suggestions or the not-found panel are
        // cleared next. Returns false only when neither is shown, leaving the press to the caller.
        if (isSecondaryFragmentVisible()) {
            handleBackNavigation();
            return true;
        }

        if (mContainerLayout.getChildAt(0) == notFoundView || mContainerLayout.getChildAt(0) == searchResultsList) {
            clearSuggestions();
            return true;
        }
        return false;
    }
}
