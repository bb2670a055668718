/*
 * Lets framework MediaControllers and MediaSessions find each other by token through two weakly
 * held registries. A session's shadow records its callback, its handler and its last metadata and
 * extras. A new controller copies those last values when it is created, and later values are
 * pushed to every live controller. Transport controls find their controller, look up the session
 * for its token, and post the matching callback call to the session's handler.
 */
package es.velvitro.savia

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import java.lang.ref.WeakReference

/*
 * What Android's media session service does and Robolectric does not: a framework MediaController
 * reaches the MediaSession of its token in the same process. Its transport controls call the
 * session's callback on the session's handler, and the session's metadata and extras reach the
 * session's controllers (the compat library carries playback states itself). Registered for every
 * test and the app driver in robolectric.properties.
 */

@Implements(MediaSession::class)
class RoutedMediaSession : ShadowMediaSession() {

    @RealObject
    lateinit var session: MediaSession
    /**
     * Set through setCallback. Transport commands are dropped while it is null.
     */
    var callback: MediaSession.Callback? = null
    var handler: Handler? = null
    /**
     * Kept so controllers created later start with the current metadata and extras.
     */
    var lastMetadata: MediaMetadata? = null
    var lastExtras: Bundle? = null

    @Implementation
    protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        // Clears collected references and this session's own entry, then adds it back only when
        // there is a callback. A session appears at most once, and clearing its callback takes it
        // out of routing.
        synchronized(sessions) {
            sessions.removeAll { it.get() == null || it.get() === this }
            if (callback != null) sessions.add(WeakReference(this))
        }
        this.callback = callback
        // With no handler given, the caller's looper is used, or the main looper on a thread
        // without one.
        this.handler = handler ?: Handler(Looper.myLooper() ?: Looper.getMainLooper())
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        lastMetadata = metadata
        // Each controller holds the new value at once. Its callbacks are run later, on the main
        // looper.
        controllersOf(session.sessionToken).forEach {
            it.setMetadata(metadata)
            main.post { it.executeOnMetadataChanged(metadata) }
        }
    }

    @Implementation
    protected fun setExtras(extras: Bundle?) {
        lastExtras = extras
        controllersOf(session.sessionToken).forEach { controller ->
            controller.setExtras(extras)
            // Each of the controller's callbacks hears of the extras on the main looper, as with
            // metadata.
            main.post { controller.callbacks.forEach { it.onExtrasChanged(extras) } }
        }
    }

    companion object {
        /**
         * Weak references let sessions be collected. The lock covers callers on any thread.
         */
        private val sessions = mutableListOf<WeakReference<RoutedMediaSession>>()
        /** Controllers hear of changes on the main thread, where the app registers their callbacks. */
        private val main = Handler(Looper.getMainLooper())

        /**
         * If several live sessions share the token, the one registered last wins.
         */
        fun of(token: MediaSession.Token): RoutedMediaSession? =
            synchronized(sessions) { sessions.mapNotNull { it.get() }.lastOrNull { it.session.sessionToken == token } }

        private fun controllersOf(token: MediaSession.Token) = RoutedMediaController.of(token)
    }
}

@Implements(MediaController::class)
class RoutedMediaController : ShadowMediaController() {

    @RealObject
    lateinit var controller: MediaController

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        // Registered before copying, so setMetadata or setExtras calls that follow also reach this
        // controller.
        synchronized(controllers) { controllers.add(WeakReference(this)) }
        // A controller made after its session published metadata or extras starts with those
        // values.
        RoutedMediaSession.of(token)?.let { session ->
            setMetadata(session.lastMetadata)
            setExtras(session.lastExtras)
        }
    }

    companion object {
        /**
         * Cleared references stay in the list. of() skips them.
         */
        private val controllers = mutableListOf<WeakReference<RoutedMediaController>>()

        fun of(token: MediaSession.Token): List<RoutedMediaController> =
            synchronized(controllers) { controllers.mapNotNull { it.get() }.filter { it.controller.sessionToken == token } }
    }
}

@Implements(MediaController.TransportControls::class)
class RoutedTransportControls {

    @RealObject
    lateinit var controls: MediaController.TransportControls

    private fun send(command: MediaSession.Callback.() -> Unit) {
        // TransportControls is an inner class of MediaController. Its enclosing instance is read
        // from the field that holds it, to learn the session token.
        val controller = controls.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(controls) as MediaController
        // Without a routed session for the token, or without a callback, the command is dropped.
        val session = RoutedMediaSession.of(controller.sessionToken) ?: return
        val callback = session.callback ?: return
        // Posted, so the callback runs when the session's looper runs, not inside the controller's
        // call.
        session.handler?.post { callback.command() }
    }

    /**
     * Each transport command calls the session callback method of the same name, with the same
     * arguments.
     */
    @Implementation protected fun play() = send { onPlay() }
    @Implementation protected fun pause() = send { onPause() }
    @Implementation protected fun stop() = send { onStop() }
    @Implementation protected fun seekTo(position: Long) = send { onSeekTo(position) }
    @Implementation protected fun skipToNext() = send { onSkipToNext() }
    @Implementation protected fun skipToPrevious() = send { onSkipToPrevious() }
    @Implementation protected fun skipToQueueItem(id: Long) = send { onSkipToQueueItem(id) }
    @Implementation protected fun setPlaybackSpeed(speed: Float) = send { onSetPlaybackSpeed(speed) }
    @Implementation protected fun prepareFromMediaId(mediaId: String, extras: Bundle?) = send { onPrepareFromMediaId(mediaId, extras) }
}
