/*
 * Gives each player test a fresh Koin context, a library under a temporary folder, and a created
 * MediaPlayerService whose binder answers bindService, so that a media controller in the view
 * model can connect. setUp builds the library first, then Koin with the library's api and session,
 * then the service and the view model, which resolve from Koin. tearDown releases these in roughly
 * the reverse order, and also cancels the shared sleep timer. idleUntil is how the tests wait for
 * work on the player's threads while still advancing the main looper.
 */
package media

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media3.session.MediaSessionService
import playback.SleepTimer
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.di.coreModule
import velvitro.reader_kotlin.di.mediaModule
import velvitro.reader_kotlin.di.sessionModule
import velvitro.reader_kotlin.ui.mediaplayer.service.MediaPlayerService
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import java.util.concurrent.TimeUnit

/**
 * The player's world for a test: Koin with the app's modules, an in-memory library (FakeLibrary)
 * in place of ReaderApi and SessionStore, and MediaPlayerService running and bindable.
 */
abstract class PlayerTestBase {

    @get:Rule
    val tmp = TemporaryFolder()

    protected lateinit var library: FakeLibrary
    protected lateinit var vm: MediaPlayerViewModel
    /**
     * Kept so that tearDown can destroy the service.
     */
    private lateinit var service: org.robolectric.android.controller.ServiceController<MediaPlayerService>
    protected val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        library = FakeLibrary(tmp.root)
        // The app started Koin with its own modules; the test's library takes the session's place.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(coreModule, sessionModule, mediaModule, module {
                single { library.api }
                single { library.session }
            })
        }
        // create() runs onCreate only; the service is not started with an intent.
        service = Robolectric.buildService(MediaPlayerService::class.java).create()
        // Binding with the media-session interface action returns the binder that a
        // MediaController connects through.
        val binder = service.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        // Registers that binder, so bindService calls for this component receive it directly from
        // Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService::class.java), binder)
        // Resolved only after Koin is started with the library's definitions, so the view model
        // gets them.
        vm = GlobalContext.get().get()
    }

    /** The view model the screens use, once known (the activity's for screen tests). */
    protected open fun currentVm(): MediaPlayerViewModel = vm

    @After
    fun tearDown() {
        // The view model disconnects before the service is destroyed, and the looper is then idled
        // so that work posted during shutdown runs within this test.
        currentVm().disconnect(false)
        service.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // SleepTimer outlives a single test, so it is cancelled here.
        SleepTimer.cancelTimer(true)
        library.stop()
        stopKoin()
    }

    protected fun idleUntil(what: String, condition: () -> Boolean) {
        // the player works on its own threads: a real-time deadline, so a loaded machine only waits longer
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // Each pass advances the main looper by 50 ms so timers and posted callbacks run, then
            // checks; the 5 ms sleep gives the player's threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(5)
        }
        val p = currentVm().state.value.player
        // The failure message carries the player's index, position, play state and error, or null
        // when there is no player yet.
        throw AssertionError("timed out waiting for $what: " + p?.let { "${it.currentMediaItemIndex}@${it.currentPosition} pwr=${it.playWhenReady} state=${it.playbackState} playing=${it.isPlaying} error=${it.playerError}" })
    }

}
