/*
 * Turns start and stop notices into stretches of play, measured on the elapsed-realtime clock so
 * that wall-clock changes don't skew them.
 */
package audio

import analytics.AnalyticsTracker
import android.os.SystemClock

/**
 * Listening time for analytics: the service tells it whenever playback starts or stops, and each
 * stretch of playing is tracked as it ends.
 */
class PlaybackAnalytics(private val tracker: AnalyticsTracker) {

    private var playingSince = -1L

    /** Total milliseconds played in this process. */
    var playedMillis = 0L
        private set

    fun update(isPlaying: Boolean) {
        val now = SystemClock.elapsedRealtime()
        // A playingSince of -1 means stopped, so repeated notices of the same state are ignored; a
        // start at 1000 ms stopped at 4000 ms adds 3000.
        if (isPlaying && playingSince < 0) {
            playingSince = now
        } else if (!isPlaying && playingSince >= 0) {
            val played = now - playingSince
            playedMillis += played
            playingSince = -1L
            tracker.trackEvent("EVENT_AUDIO_LISTENING_TIME")
        }
    }
}
