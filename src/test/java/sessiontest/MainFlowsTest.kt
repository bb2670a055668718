/*
 * Drives MainActivity through Robolectric on top of a signed-in session. Each test first puts
 * state in the session store, the preferences or the package manager, then opens the activity with
 * openMain. It then reads what the activity did from three places: the shadow's queue of started
 * intents, the latest dialog, or the navigation host. startedUntil empties that queue once the
 * expected last screen shows up. Tests that follow a started intent either hand it back through
 * newIntent or build a new activity from it.
 */
package sessiontest

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import analytics.AnalyticsTracker
import configuration.LibraryConfiguration
import es.velvitro.savia.AppDriver
import es.velvitro.savia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import preferences.PreferencesStore
import progress.CustomProgressDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import velvitro.reader.domain.login.LoginOtk
import velvitro.reader_kotlin.ui.changePass.view.ChangePassActivity
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.onboarding.view.OnboardingActivity

/** MainActivity's start-up chain, deep links, language, and the checks it keeps in force. */
@RunWith(RobolectricTestRunner::class)
class MainFlowsTest : SessionTestSupport() {

    /**
     * Services are bound and the session is stored before setup() runs create, start and resume,
     * so MainActivity's start-up finds both in place.
     */
    private fun openMain(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> {
        AppDriver.bindServices()
        signIn()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** The screens of the app [main] has started, oldest first, once [last] is among them. */
    private fun startedUntil(main: MainActivity, last: Class<*>): List<String> {
        // The shadow gives out the most recently started intent first, so peek sees the newest.
        // Draining with nextStartedActivity until it returns null gives newest first, and
        // reversing puts them oldest first. For example, ChangePass then Onboarding drains as
        // [Onboarding, ChangePass] and comes back as [ChangePass, Onboarding]. Screens outside the
        // velvitro packages are filtered out.
        waitFor { shadowOf(main).peekNextStartedActivity()?.component?.className == last.name }
        return generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.component?.className }
            .filter { it.startsWith("velvitro") }.toList().reversed()
    }

    @Test
    fun pendingPasswordChangeOpensChangePasswordBeforeTheOnboarding() {
        // Onboarding is enabled and the login must change its password, so both screens are due.
        // The order of the two is what the test checks.
        store.saveConfigurationObject(LibraryConfiguration(onboardingEnabled = true))
        store.saveLoginOtk(LoginOtk(userId = "u1001", mustChangePassword = true))
        val main = openMain().get()

        assertEquals(
            listOf(ChangePassActivity::class.java.name, OnboardingActivity::class.java.name),
            startedUntil(main, OnboardingActivity::class.java)
        )
    }

    @Test
    fun whatsNewIsDismissedBeforeTheOnboarding() {
        store.saveConfigurationObject(LibraryConfiguration(onboardingEnabled = true))
        // With the last version code stored as 1, start-up shows a dialog first, and the
        // onboarding has to wait for it.
        store.setLastVersionCode(1)
        val main = openMain().get()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // This drains the whole started queue, so the later startedUntil sees only what was
        // started after the dismissal.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == OnboardingActivity::class.java.name })
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(listOf(OnboardingActivity::class.java.name), startedUntil(main, OnboardingActivity::class.java))
    }

    @Test
    fun aClosedMainScreenLeavesNoReceiver() {
        val main = openMain().pause().stop().destroy().get()
        // Looks for any receiver whose class is nested in MainActivity. After destroy there must
        // be none.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver.javaClass.enclosingClass == main.javaClass })
    }

    @Test
    fun recordDeepLinkOpensTheRecord() {
        val controller = openMain(Intent(Intent.ACTION_VIEW, Uri.parse("https://savia.velvitro.es/record/r101")))
        val main = controller.get()
        // The activity answers the link by starting an intent that carries the navigation
        // deep-link ids. The test waits for that intent, not for the record screen.
        waitFor { shadowOf(main).peekNextStartedActivity()?.hasExtra(NavController.KEY_DEEP_LINK_IDS) == true }

        // Handing that intent back through newIntent lets the activity's nav controller handle it
        // without a new activity.
        controller.newIntent(shadowOf(main).nextStartedActivity)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        assertEquals(R.id.recordFragment, host.navController.currentDestination?.id)
        // The path segment r101 arrives as the record screen's bundle_record_id argument.
        assertEquals("r101", host.navController.currentBackStackEntry?.arguments?.getString("bundle_record_id"))
    }

    /** The drawer opens only what is picked: a link's screen stays, and each notification opens its screen. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    fun largeScreenKeepsALinksScreenAndOpensEveryNotification() {
        val link = openMain(Intent(Intent.ACTION_VIEW, Uri.parse("https://savia.velvitro.es/record/r101"))).get()
        waitFor { shadowOf(link).peekNextStartedActivity()?.hasExtra(NavController.KEY_DEEP_LINK_IDS) == true }
        // On the large layout, the deep-link intent starts a new activity, which builds the side
        // drawer.
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(link).nextStartedActivity).setup()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        // Waits until the drawer fragment has its view, so the destination is checked only after
        // the drawer exists.
        waitFor { controller.get().supportFragmentManager.findFragmentByTag("drawerFragment")?.view != null }
        assertEquals(R.id.recordFragment, host.navController.currentDestination?.id)
        // A second round shows that a later notification intent still opens its screen after the
        // first one was left.
        repeat(2) {
            controller.newIntent(Intent("notification_expired"))
            waitFor { host.navController.currentDestination?.id == R.id.notificationFragment }
            assertEquals(R.id.notificationFragment, host.navController.currentDestination?.id)
            // Leaving the notification screen makes the next round's waitFor depend on the new
            // intent, not on the screen still being shown.
            host.navController.navigateUp()
        }
    }

    @Test
    fun languageChangeRestartsWithTheNewLocale() {
        val main = openMain().get()
        main.changeLanguage("es")
        val restart = shadowOf(main).nextStartedActivity

        // NEW_TASK together with CLEAR_TASK means the restart replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        // A new activity built from the restart intent has to come up in Spanish, so the chosen
        // language must have been stored, not just set on the old instance.
        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals("es", again.resources.configuration.locales[0].language)
    }

    @Test
    fun rootedDeviceSeesTheBlockAndAcceptingClosesTheApp() {
        // With a package of this name installed, the activity's check treats the device as rooted.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "eu.chainfire.supersu" })
        val main = openMain().get()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog

        // The analytics tracker comes from Koin, and the root notice must be recorded before the
        // user answers.
        assertTrue(KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java).trackedEvents.contains("EVENT_NOTIFY_ROOT_DEVICE"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { main.isFinishing }
        assertTrue(main.isFinishing)
    }

    @Test
    fun aScreensAlertShowsTheProgressDialog() {
        val main = openMain().get()
        main.showAlertDialog("", "Loading")
        assertTrue(ShadowDialog.getLatestDialog() is CustomProgressDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun updateCheckedTodayIsNotAskedAgain() {
        val prefs = KoinJavaComponent.get<PreferencesStore>(PreferencesStore::class.java)
        // Today's date, in the same yyyy/MM/dd format, marks the update as already checked, so the
        // appUpdateManager field on MainActivity's superclass stays null.
        prefs.lastUpdateDate = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date())
        val controller = openMain()
        val main = controller.get()
        assertNull(main.javaClass.superclass.getDeclaredField("appUpdateManager").apply { isAccessible = true }.get(main))

        // With an old date, the pause and resume cycle runs the check again, and the field gets
        // set.
        prefs.lastUpdateDate = "2020/01/01"
        controller.pause().resume()
        assertTrue(main.javaClass.superclass.getDeclaredField("appUpdateManager").apply { isAccessible = true }.get(main) != null)
    }
}
