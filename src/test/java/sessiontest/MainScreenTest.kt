/*
 * Checks the main screen's layout after a full sign-in through the splash screen. On a phone it
 * has the bottom bar on the home tab and no side drawer. On a large screen the drawer replaces the
 * bar. openMainWithBanners waits until the home banner list has items, so the assertions run only
 * once the home tab's data has loaded.
 */
package sessiontest

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import es.velvitro.savia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.drawer.DrawerFragment
import velvitro.reader_kotlin.ui.main.MainActivity

/** The start: a new user signs in on the splash screen and the main screen opens on the home tab. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : SessionTestSupport() {

    private fun openMainWithBanners(): MainActivity {
        val main = signInAndOpenMain()
        // A missing list or adapter counts as zero items, so waitFor keeps polling instead of
        // throwing.
        waitFor { (main.findViewById<RecyclerView>(R.id.banner_list)?.adapter?.itemCount ?: 0) > 0 }
        return main
    }

    @Test
    fun newUserSignsInAndSeesTheMainScreenWithItsBottomBar() {
        val main = openMainWithBanners()

        val bar = main.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(listOf(R.id.home_nav_graph, R.id.search_nav_graph, R.id.bookshelf_nav_graph, R.id.more_nav_graph),
            (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId })
        assertEquals(R.id.home_nav_graph, bar.selectedItemId)
        // The server's home data gives three banners.
        assertEquals(3, main.findViewById<RecyclerView>(R.id.banner_list).adapter!!.itemCount)
        assertNull(main.findViewById<View>(R.id.drawe_nav_view))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    fun largeScreenNavigatesWithTheSideDrawer() {
        // The configuration qualifiers select the large layout, so the drawer view and fragment
        // exist and the bottom bar does not.
        val main = openMainWithBanners()

        assertNotNull(main.findViewById<View>(R.id.drawe_nav_view))
        assertNull(main.findViewById<View>(R.id.nav_view))
        assertNotNull(main.supportFragmentManager.findFragmentByTag("drawerFragment") as? DrawerFragment)
    }
}
