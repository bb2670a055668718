/*
 * Checks the book clubs screen against the server data: loading, empty and error states, the
 * addresses and analytics of each button, and what a user without the create permission sees on a
 * tablet. A final test checks that a permissions answer arriving after navigating away raises
 * nothing. Server handlers are replaced per test. Handlers that wait on a CountDownLatch hold an
 * answer back, so the screen can be checked before that answer arrives. Each test signs in, shows
 * the fragment in the more_nav_graph host and waits for text on screen.
 */
package learningtest

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsTracker
import com.google.gson.JsonArray
import es.velvitro.savia.R
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.LibraryServer
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel

/** The book clubs screen of the More tab on the stand-in server ("Reading clubs" in its configuration). */
@RunWith(RobolectricTestRunner::class)
class BookClubTest : LearningTestSupport() {

    @Test
    fun clubsLoadIntoTheListWithTheClubNameOnTheButtons() {
        // Count of one, so the carousel handler blocks until countDown and the loading view is
        // still up for the first assertion.
        val answer = CountDownLatch(1)
        server.handle("getBookClubCarousel") { answer.await(); listOf(mapOf("id" to "club1", "name" to "Mystery readers")) }
        signInAs("reader", "books123")
        show(R.id.bookClubFragment)
        assertEquals(View.VISIBLE, view<View>(R.id.loading_view).visibility)

        answer.countDown()
        waitFor { find("Mystery readers") != null && find("Create Reading clubs") != null } // the club permissions come apart
        assertEquals(View.GONE, view<View>(R.id.loading_view).visibility)
        assertEquals(View.GONE, view<View>(R.id.view_empty).visibility)
        assertEquals("Reading clubs", host.title)
        assertTrue(find("Go to Reading clubs") != null && find("Create Reading clubs") != null)
    }

    @Test
    fun noClubsShowTheEmptyMessageAndAFailedListAnError() {
        // An empty clubs array replaces the server data before sign-in, so the first request gets
        // no clubs.
        server.data.add("clubs", JsonArray())
        signInAs("reader", "books123")
        show(R.id.bookClubFragment)
        waitFor { view<View>(R.id.view_empty).visibility == View.VISIBLE }
        assertTrue(find(app.getString(R.string.OLE_NO_INFO)) != null)
        assertEquals(View.GONE, view<View>(R.id.loading_view).visibility)

        // back on screen, the list is asked again and the server fails
        server.handle("getBookClubCarousel") { throw LibraryServer.HttpError(500, LibraryServer.error("down")) }
        // The handler was swapped after the first load, so only the request made on resume gets
        // the 500.
        controller.pause().resume()
        waitFor { dialog() != null }
        // The error text is searched in the dialog's own decor view, because a dialog has a window
        // separate from the activity's screen.
        assertTrue(find(app.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), dialog()!!.window!!.decorView) != null)
    }

    @Test
    fun aClubTheIndexAndTheSectionsOpenAtTheServersAddresses() {
        signInAs("reader", "books123")
        show(R.id.bookClubFragment)
        waitFor { find("Mystery readers") != null }

        // Each tap is followed by opened(), which consumes the started intent; otherwise the next
        // check would read the previous one.
        tap("Mystery readers")
        opened().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("${server.url}/opac/clubs/club1", it.dataString)
            assertEquals("Mystery readers", it.getStringExtra(Intent.EXTRA_TITLE))
        }
        tap("Go to Reading clubs")
        opened().let {
            assertEquals("${server.url}/opac/clubs", it.dataString)
            assertEquals("Reading clubs", it.getStringExtra(Intent.EXTRA_TITLE))
        }
        tap("Create Reading clubs")
        assertEquals("${server.url}/opac/clubs/createExperience", opened().dataString)
        tap("Grades")
        assertEquals("${server.url}/opac/clubs/grades", opened().dataString)
        tap("Certificates")
        assertEquals("${server.url}/opac/clubs/certificates", opened().dataString)
        val events = KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java).trackedEvents
        // Filtering on the EVENT_O prefix keeps just these events and checks their order, one per
        // tap above.
        assertEquals(listOf("EVENT_OPEN_LEARNING_EXPERIENCE", "EVENT_OLE_INDEX", "EVENT_OLE_CREATE", "EVENT_OLE_GRADES", "EVENT_OLE_CERTIFICATES"),
            events.filter { it.startsWith("EVENT_O") })
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun withoutThePermissionOnlyGradesAndCertificatesShowAndTheServerRefusesCreating() {
        // This user lacks the create permission, so only grades and certificates remain.
        signInAs("student", "school123")
        show(R.id.bookClubFragment)
        waitFor { find("Mystery readers") != null }

        assertEquals(View.GONE, view<View>(R.id.button_create).visibility)
        assertEquals(View.GONE, view<View>(R.id.button_go_to).visibility)
        // INVISIBLE rather than GONE, so the space still takes its place in the layout.
        assertEquals(View.INVISIBLE, view<View>(R.id.space_start).visibility)
        // on tablets grades moves up to the top of the row
        val grades = view<View>(R.id.go_to_grades).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, grades.topToTop)
        assertEquals(ConstraintLayout.LayoutParams.UNSET, grades.bottomToBottom)
        // Calls the API directly, outside the UI, to check that the server also refuses the
        // section to this user; runCatching keeps the exception for the type check.
        val refused = runCatching { runBlocking { api.getBookClubSectionUrl(store.userId, "createExperience") } }.exceptionOrNull()
        assertTrue(refused is ResponseException)
    }

    @Test
    fun theClubNameIsGivenAndPermissionsAfterLeavingCrashNothing() {
        val answer = CountDownLatch(1)
        // Blocks the permissions answer until after the user has left the screen.
        server.handle("getBookClubPermissions") { answer.await(); mapOf("canCreateExperiences" to true) }
        val crashes = mutableListOf<Throwable>()
        // Any exception uncaught on this thread is recorded in crashes, which must be empty at the
        // end.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        signInAs("reader", "books123")
        show(R.id.bookClubFragment)
        // Taken now, while the club fragment is still the primary navigation fragment inside the
        // host's nav fragment.
        val clubs = host.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!.getViewModel<BookClubViewModel>()
        // Read while the permissions handler is still blocked, so the name does not depend on that
        // answer.
        assertEquals("Reading clubs", clubs.getBookClubName().value)
        nav.navigate(R.id.careerPlanFragment)
        answer.countDown()
        waitFor { clubs.buttonsOleState.value.canCreateExperiences }
        // Reset so later tests on this thread do not report into this list.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), crashes)
    }
}
