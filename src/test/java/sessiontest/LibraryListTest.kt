/*
 * Robolectric tests of the network layer, run against the library server that SessionTestSupport
 * starts fresh for each test. They cover loading the library list through LibraryService and
 * LibraryLoadSubscriber, the base URL RetrofitProvider uses afterwards, an empty API answer,
 * clearing cookies, and connectivity changes reaching ConnectivityMonitor's listeners. The calls
 * finish on other threads, so each test polls with waitFor, which also runs the main looper,
 * before it asserts.
 */
package sessiontest

import android.net.ConnectivityManager
import android.net.NetworkInfo
import kotlinx.coroutines.runBlocking
import libraries.LibraryListCallback
import libraries.LibraryService
import librarymodel.LibraryItem
import libraryload.LibraryLoadSubscriber
import network.ConnectivityListener
import network.ConnectivityMonitor
import network.CookieManagerHelper
import network.RetrofitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class LibraryListTest : SessionTestSupport() {

    /**
     * Turns the subscriber's two callbacks into one string, "loaded <count>" or "error", so a test
     * can compare a single value. The !! throws if waitFor's ten seconds pass with neither
     * callback called.
     */
    private fun load(): String {
        var result: String? = null
        val service = RetrofitProvider.getInstance().defaultRetrofit.create(LibraryService::class.java)
        service.getLibraries(mapOf("query" to "")).subscribe(LibraryLoadSubscriber(object : LibraryListCallback {
            override fun onLibrariesLoaded(libraries: List<LibraryItem>) { result = "loaded ${libraries.size}" }
            override fun onLoadError() { result = "error" }
        }))
        waitFor { result != null }
        return result!!
    }

    @Test
    fun libraryListIsSavedAndItsUrlUsedByRetrofitProvider() {
        assertEquals("loaded 2", load())
        settings.remove("ClientLibrary") // no library chosen: the app's own from the list

        // The server answers with two libraries, and the store keeps them in that order.
        assertEquals(listOf("1", "2"), store.clientLibraries.map { it.libraryId })
        // This is read after the ClientLibrary setting is gone, so the URL comes from the saved
        // list, which points at this server. HttpUrl's text form adds the trailing slash.
        val baseUrl = RetrofitProvider.getInstance().defaultRetrofit.baseUrl().toString()
        assertEquals(server.url + "/", baseUrl)
    }

    @Test
    fun unreachableServerReportsTheLoadError() {
        // With the server stopped before the call, the request fails and the subscriber has to
        // take its error path.
        server.stop()
        assertEquals("error", load())
    }

    @Test
    fun emptyAnswerReadsAsNull() {
        signIn()
        // A handler that returns null makes the server send an empty answer. The cast to Any? lets
        // assertNull accept whatever type getRecordTitle declares.
        server.handle("getRecordTitle") { null }
        assertNull(runBlocking { api.getRecordTitle("r1") } as Any?)
    }

    @Test
    fun cookiesAreClearedAndConnectivityChangesReachListeners() {
        signIn()
        assertTrue(CookieManagerHelper().cookies.contains("OPACSESSION"))
        CookieManagerHelper.clearCookies()
        assertTrue(!CookieManagerHelper().cookies.contains("OPACSESSION"))

        // Clears the monitor's private static instance through reflection, so init below builds a
        // new one bound to this test's application instead of one left over from an earlier test.
        ConnectivityMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val events = mutableListOf<String>()
        ConnectivityMonitor.addListener(object : ConnectivityListener {
            override fun onConnected(netType: Int) { events += "connected $netType" }
            override fun onDisconnected() { events += "disconnected" }
        })
        ConnectivityMonitor.init(app)
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        waitFor { events.size > 1 } // init's own state, then the monitor's first emission: its subscription is live
        // Clearing here leaves only the events caused by the simulated changes below.
        events.clear()

        // The active network is set to null before onLost fires, so the monitor sees no network
        // when it checks.
        cm.setActiveNetworkInfo(null)
        cm.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(99)) }
        waitFor { events.isNotEmpty() }
        // A connected Wi-Fi NetworkInfo. It is registered and made active before onAvailable
        // fires, so the monitor can find it.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        val network = ShadowNetwork.newInstance(7)
        cm.addNetwork(network, wifi)
        cm.setActiveNetworkInfo(wifi)
        cm.networkCallbacks.forEach { it.onAvailable(network) }
        // More than one event means both the disconnect and the new connect have arrived.
        waitFor { events.size > 1 }

        // The expected type is CookieManagerHelper.NETWORK_TYPE_WIFI, the value the listener
        // received, not the platform's ConnectivityManager.TYPE_WIFI.
        assertEquals(listOf("disconnected", "connected ${CookieManagerHelper.NETWORK_TYPE_WIFI}"), events)
    }
}
