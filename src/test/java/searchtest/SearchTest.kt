/*
 * Exercises the search tab of the signed-in main screen: suggestions, recent searches, the refine
 * dialog, search params passed by navigation, the purchase suggestion offered for an empty result,
 * voice search, offline mode and back navigation. The small helpers act on a view and then call
 * waitFor with a condition that holds at once. Results are read through the nav host's current
 * fragment and its child list, which is laid out by hand so that its rows exist. Effects on the
 * server are counted from the recorded getSearchByFilter requests by matching their JSON bodies.
 */
package searchtest

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import es.velvitro.savia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import sessiontest.SessionTestSupport
import velvitro.reader.suggestPurchase.view.AddSuggestPurchaseActivity
import velvitro.reader_kotlin.ui.main.MainActivity

/** The search tab on the stand-in server's catalogue of twelve records. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : SessionTestSupport() {

    /**
     * Set by openMain, and every view helper reads from it, so each test must call openMain or
     * openSearch first.
     */
    private lateinit var main: MainActivity

    private fun openMain() {
        main = signInAndOpenMain()
        waitFor { true }
    }

    /** The search tab, once its catalogue has loaded. */
    private fun openSearch() {
        openMain()
        tap(R.id.search_nav_graph)
        // The catalogue has loaded once the tab layout has tab titles.
        waitFor { tabs().isNotEmpty() }
    }

    /**
     * Both nav and shown are looked up on each use, so they follow navigation.
     */
    private val nav get() = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment).navController
    /**
     * The fragment on top of the nav host; the !! makes a missing one fail at once.
     */
    private val shown: Fragment get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2)!!.childFragmentManager.primaryNavigationFragment!!

    private fun <T : View> view(id: Int): T = main.findViewById(id)

    private fun tap(id: Int) {
        view<View>(id).performClick()
        waitFor { true }
    }

    private fun type(text: String) {
        view<EditText>(R.id.search_text).setText(text)
        waitFor { true }
    }

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { true }
    }

    /**
     * Returns the tab titles in order, or an empty list when the layout has no tabs.
     */
    private fun tabs() = view<TabLayout>(R.id.tab_layout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    private fun suggestions(): List<String> {
        // The suggestion list is the first child of the container, and its adapter holds plain
        // strings.
        val list = view<ViewGroup>(R.id.container_layout).getChildAt(0) as ListView
        return (0 until list.count).map { list.adapter.getItem(it) as String }
    }

    private fun recent(): List<String> = view<RecyclerView>(R.id.search_history_recycler_view).let { list ->
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    /**
     * Counts the requests whose body holds exactly this query, closing quote included, so a
     * request for gard does not count as one for gar.
     */
    private fun searchesFor(query: String) = requests("getSearchByFilter").count { it.body.contains("\"query\":\"$query\"") }

    private fun submit(query: String) {
        type(query)
        tap(R.id.search_submit)
    }

    /**
     * The results screen is the destination whose arguments carry search_result_params.
     */
    private fun resultsShown() = shown.arguments?.containsKey("search_result_params") == true

    /** The results list, laid out so that its rows stand. */
    private fun resultList(): RecyclerView = (shown.childFragmentManager.fragments.first().requireView() as RecyclerView).apply {
        measure(0, 0)
        layout(0, 0, 1000, 4000)
    }

    private fun results(): List<String> = resultList().let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString() }
    }

    @Test
    fun typingShowsAnnouncedSuggestionsAndTheSearchIsKeptAmongTheRecentOnes() {
        openSearch()
        val accessibility = main.getSystemService(AccessibilityManager::class.java)
        // Accessibility is switched on before typing, so the announcement is among the events the
        // shadow records.
        shadowOf(accessibility).setEnabled(true)
        tap(R.id.search_text)
        assertEquals(View.VISIBLE, view<View>(R.id.search_history_view).visibility)
        // Before any search the history view shows, but its title stays hidden.
        assertEquals(View.GONE, view<View>(R.id.recent_searches_title).visibility)

        type("gard")
        waitFor { view<View>(R.id.container_layout).visibility == View.VISIBLE }
        // Four characters bring three suggestions, in the order given.
        assertEquals(listOf("The Secret Garden", "Gardening for Beginners", "The Garden Party"), suggestions())
        val announced = shadowOf(accessibility).sentAccessibilityEvents.filter { it.eventType == AccessibilityEvent.TYPE_ANNOUNCEMENT }
        // Exactly one announcement is sent for the whole list, not one per suggestion.
        assertEquals(listOf("Search suggestions available"), announced.map { it.text.joinToString() })

        (view<ViewGroup>(R.id.container_layout).getChildAt(0) as ListView).let { it.performItemClick(it.getChildAt(1), 1, 1) }
        // Picking the second suggestion runs its search and stores only that title as a recent
        // search.
        waitFor { resultsShown() }
        assertEquals(listOf("Gardening for Beginners"), store.getRecentSearches())
        back()
        tap(R.id.search_text)
        // After going back and focusing the field again, the title shows now that there is
        // history.
        assertEquals(View.VISIBLE, view<View>(R.id.recent_searches_title).visibility)
        assertEquals(listOf("Gardening for Beginners"), recent())
    }

    @Test
    fun suggestionsAreAskedFromTheFourthCharacterOnly() {
        openSearch()
        tap(R.id.search_text)
        type("gar")
        // Three characters send no request and keep the list hidden.
        assertEquals(0, searchesFor("gar"))
        assertEquals(View.GONE, view<View>(R.id.container_layout).visibility)

        type("gard")
        waitFor { view<View>(R.id.container_layout).visibility == View.VISIBLE }
        // The fourth character sends exactly one request.
        assertEquals(1, searchesFor("gard"))

        type("gar")
        // Deleting back to three hides the list again, and the gar count stays at zero, so
        // shortening the text never sends a request.
        assertEquals(View.GONE, view<View>(R.id.container_layout).visibility)
        assertEquals(0, searchesFor("gar"))
    }

    @Test
    fun recentSearchesAreNewestFirstWithoutRepeatsUntilCleared() {
        openSearch()
        // Searches poems, then history, then poems again, returning from the results each time.
        for (query in listOf("poems", "history", "poems")) {
            tap(R.id.search_text)
            submit(query)
            waitFor { resultsShown() }
            back()
        }
        tap(R.id.search_text)
        // The repeat moves poems to the front instead of adding a second entry.
        assertEquals(listOf("poems", "history"), recent())

        // Clearing empties the store and hides both the title and the clear button.
        tap(R.id.clear_all_button)
        assertEquals(emptyList<String>(), store.getRecentSearches())
        assertEquals(View.GONE, view<View>(R.id.recent_searches_title).visibility)
        assertEquals(View.GONE, view<View>(R.id.clear_all_button).visibility)
    }

    @Test
    fun aSubjectPickedInTheRefineDialogShowsItsRecordsByFormat() {
        openSearch()
        // The filter button opens the list of filter types over a background view.
        tap(R.id.search_filter_button)
        assertEquals(View.VISIBLE, view<View>(R.id.search_filter_type_view).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.backgroundSearch).visibility)

        // The fourth child of the filter type list is Subject.
        val subject = view<ViewGroup>(R.id.search_filter_type_view).getChildAt(3) as TextView
        assertEquals("Subject", subject.text)
        subject.performClick()
        // The subject values fill a dialog list, and waiting on a non-empty adapter covers their
        // loading.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter?.count ?: 0 > 0 }
        // Choosing the subject filter also changes the field's hint.
        assertEquals("Search by subject", view<EditText>(R.id.search_text).hint)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val values = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it) as String }
        assertTrue(values.containsAll(listOf("Art", "Classics", "History", "Poetry")))
        // performItemClick with a null view still selects the item at the position of History.
        dialog.listView.performItemClick(null, values.indexOf("History"), 0)
        waitFor { resultsShown() && tabs().isNotEmpty() }

        assertEquals("History", view<EditText>(R.id.search_text).text.toString())
        // The tabs show All followed by each format found for the subject.
        assertEquals(listOf("All", "Audio", "Ebook", "Video"), tabs())
        waitFor { shown.childFragmentManager.fragments.isNotEmpty() }
        assertEquals(listOf("A Short History of Spain", "World War Stories", "The History of Art"), results())
        // The last search request carries the subject filter.
        assertTrue(requests("getSearchByFilter").last().body.contains("\"filter\":\"subject\""))
    }

    @Test
    fun aRecordsSubjectSearchesThatSubjectOnly() {
        openMain()
        // The search_params that come with the navigation run a subject search for Sea without any
        // typing.
        nav.navigate(R.id.search_nav_graph, Bundle().apply { putString("search_params", "query=Sea&type=subject") })
        waitFor { resultsShown() && shown.childFragmentManager.fragments.isNotEmpty() }
        // The subject search finds a single record.
        assertEquals(listOf("El faro de la isla"), results())
    }

    @Test
    fun aSearchThatFindsNothingOffersAPurchaseSuggestionTheServerKeeps() {
        openSearch()
        tap(R.id.search_text)
        submit("Moby Dick")
        // An empty result shows the suggestion button together with the not-found text.
        waitFor { main.findViewById<View>(R.id.add_suggest_button_ok)?.isShown == true }
        assertTrue(view<View>(R.id.search_not_found_text).isShown)

        tap(R.id.add_suggest_button_ok)
        val asked = shadowOf(main).nextStartedActivity
        // The button starts the purchase suggestion form, and that same intent is used to build
        // the form.
        assertEquals(ComponentName(main, AddSuggestPurchaseActivity::class.java), asked.component)
        val form = Robolectric.buildActivity(AddSuggestPurchaseActivity::class.java, asked).setup().get()
        // The form opens with the query already filled in as the title.
        assertEquals("Moby Dick", form.findViewById<EditText>(R.id.suggest_title).text.toString())
        form.findViewById<EditText>(R.id.suggest_author).setText("Herman Melville")
        form.findViewById<View>(R.id.suggest_send).performClick()
        // The test relies on the form finishing before it reads what the server kept.
        waitFor { form.isFinishing }

        // The newest suggestion for u1001 holds the title and author as they were sent.
        val kept = server.data.getAsJsonObject("purchaseSuggestions").getAsJsonArray("u1001").last().asJsonObject
        assertEquals("Moby Dick", kept.get("title").asString)
        assertEquals("Herman Melville", kept.get("author").asString)
    }

    @Test
    fun voiceSearchFillsTheQueryOrOffersTheRecognizersStorePage() {
        openSearch()
        // With checkActivities(true), starting an intent that no activity resolves throws, so
        // every intent used below is given a resolve entry.
        shadowOf(app).checkActivities(true)
        val packages = shadowOf(app.packageManager)
        val store = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"))
        // At first only the store page resolves, so the voice button, with no recognizer
        // available, opens that page.
        packages.addResolveInfoForIntent(store, ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "store"; name = "Store" } })
        tap(R.id.search_voice)
        assertEquals(store.data, shadowOf(main).nextStartedActivity.data)

        val speech = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        // Once a recognizer resolves, the same button asks it for speech instead.
        packages.addResolveInfoForIntent(speech, ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "voice"; name = "Voice" } })
        tap(R.id.search_voice)
        val asked = shadowOf(main).nextStartedActivity
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.action)
        // The recognizer's first result becomes the query and is searched.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("poems")))
        waitFor { resultsShown() && tabs().isNotEmpty() }
        assertEquals("poems", view<EditText>(R.id.search_text).text.toString())
        // For poems only the Ebook tab shows, with no All tab.
        assertEquals(listOf("Ebook"), tabs())
    }

    @Test
    fun offlineTheDisconnectionPanelShowsInsteadOfResults() {
        openMain()
        // A null active network makes the app see itself offline before the tab opens.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tap(R.id.search_nav_graph)
        assertTrue(view<View>(R.id.disconnection_view).isShown)
        assertEquals(emptyList<String>(), tabs())
        // Offline, there are no tabs and no request with the literal query *.
        assertEquals(0, searchesFor("*"))
    }

    @Test
    fun searchParamsAreAppliedOnceAndBackClosesResultsThenFiltersThenLeaves() {
        openMain()
        // The params run a search for poems on arrival and go straight to the results.
        nav.navigate(R.id.search_nav_graph, Bundle().apply { putString("search_params", "query=poems") })
        waitFor { resultsShown() && tabs().isNotEmpty() }
        assertEquals(2, searchesFor("poems")) // the search, then its results screen

        back()
        assertEquals(R.id.searchViewFragment, nav.currentDestination!!.id)
        waitFor { tabs().isNotEmpty() }
        // Going back does not apply the params again, so the count stays at two.
        assertEquals(2, searchesFor("poems"))
        tap(R.id.search_filter_button)
        assertTrue(view<View>(R.id.search_filter_type_view).isShown)
        back()
        // Back first closes the open filter list and stays on the search screen.
        assertFalse(view<View>(R.id.search_filter_type_view).isShown)
        assertEquals(R.id.searchViewFragment, nav.currentDestination!!.id)
        back()
        // Only with nothing open does back leave search for the catalogue.
        assertEquals(R.id.catalogFragment, nav.currentDestination!!.id)
    }

    @Test
    fun backFromAResultsRecordShowsTheResultsAgain() {
        openSearch()
        submit("ortega")
        waitFor { resultsShown() && shown.childFragmentManager.fragments.isNotEmpty() }
        // Tapping the first result opens its record inside the same navigation.
        resultList().getChildAt(0).performClick()
        waitFor { nav.currentDestination!!.id == R.id.recordFragment }
        back()
        // Back returns to the results rather than to the search screen, and the search tab stays
        // selected in the bottom bar.
        assertEquals(R.id.searchResultFragment, nav.currentDestination!!.id)
        assertEquals(R.id.search_nav_graph, main.findViewById<NavigationBarView>(R.id.nav_view).selectedItemId)
    }
}
