/*
 * Ticks after the first are posted to the main looper, and listeners sit in a
 * CopyOnWriteArrayList, so a listener may remove itself while being notified. start and
 * startUntilEndOfChapter each set exactly one of counting and endOfChapter, and cancel and reset
 * clear both. option is kept apart, so a cancel stops the timer but keeps the choice.
 */
package playback

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import px.SleepTimerConfig.SleepTimerOption
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one sleep timer of the app, shared by the player screens and the player services. It either
 * counts down a time (ticking once a second on the main thread) or waits for the end of the
 * current chapter, which the playing service reports by asking isFinished()/isEndOfChapterSet()
 * and then calling reset().
 *
 * Listeners hear every change. A pause only cancels the countdown: the services keep the remaining
 * time from onTick and start the timer again when playback resumes. Choosing DISABLED stops
 * everything.
 */
object SleepTimer {

    private const val TICK_MS = 1000L

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<SleepTimerListener>()

    /**
     * Measured on elapsedRealtime, so changing the wall clock does not move the end.
     */
    private var endTime = 0L
    private var counting = false
    private var endOfChapter = false

    /** The option last chosen; DISABLED when no timer is wanted. */
    var option: SleepTimerOption = SleepTimerOption.DISABLED
        private set

    private val tick = object : Runnable {
        override fun run() {
            val remaining = endTime - SystemClock.elapsedRealtime()
            if (remaining <= 0) {
                counting = false
                // Reaching zero clears option, which cancel leaves alone.
                option = SleepTimerOption.DISABLED
                listeners.forEach { it.onFinished() }
            } else {
                listeners.forEach { it.onTick(remaining) }
                // minOf makes the last wait equal to the remainder: start(2500) ticks at 2500,
                // 1500 and 500, then finishes after 500 ms.
                handler.postDelayed(this, minOf(TICK_MS, remaining))
            }
        }
    }

    fun addListener(listener: SleepTimerListener) {
        // A listener added twice is still notified only once per event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: SleepTimerListener) {
        listeners.remove(listener)
    }

    /** Counts down milliseconds from now; a running countdown or chapter-end wait is replaced. */
    fun start(milliseconds: Long) {
        // Dropping the pending tick first keeps two tick chains from running at once.
        handler.removeCallbacks(tick)
        endOfChapter = false
        counting = true
        endTime = SystemClock.elapsedRealtime() + milliseconds
        // The first tick runs at once on the caller's thread, so listeners hear the full time
        // before any wait, and start(0) finishes at once. option is left for setOption.
        tick.run()
    }

    /** The same as start; isPlayer only says that the player screen, not a service, started it. */
    fun startTimer(milliseconds: Long, isPlayer: Boolean = false) = start(milliseconds)

    /** Waits for the end of the current chapter instead of counting time. */
    fun startUntilEndOfChapter() {
        handler.removeCallbacks(tick)
        counting = false
        endOfChapter = true
        option = SleepTimerOption.END_CHAPTER
        listeners.forEach { it.onEndOfChapterSelected() }
    }

    fun startUntilChapterEnd() = startUntilEndOfChapter()

    /** Records the chosen option. DISABLED also stops a countdown or a chapter-end wait. */
    fun setOption(newOption: SleepTimerOption) {
        option = newOption
        listeners.forEach { it.onOptionChanged(newOption) }
        // Listeners hear the new option first, so DISABLED gives onOptionChanged, then
        // onCancelled.
        if (newOption == SleepTimerOption.DISABLED && isActive()) cancel()
    }

    fun setTimerOption(newOption: SleepTimerOption) = setOption(newOption)

    /** Stops the countdown or the chapter-end wait; the chosen option stays. */
    fun cancel() {
        handler.removeCallbacks(tick)
        counting = false
        endOfChapter = false
        // onCancelled goes out even when nothing was running.
        listeners.forEach { it.onCancelled() }
    }

    /** cancel(); with clearOption the option goes back to DISABLED too. */
    fun cancelTimer(clearOption: Boolean = false) {
        cancel()
        // cancel comes first, so setOption finds nothing active and does not cancel a second time.
        if (clearOption) setOption(SleepTimerOption.DISABLED)
    }

    fun isActive(): Boolean = counting || endOfChapter

    fun isEndOfChapterSet(): Boolean = endOfChapter

    /** True while the timer waits for the chapter end, i.e. it is over once the chapter ends. */
    fun isFinished(): Boolean = endOfChapter

    /** Called by a service once the chapter end has stopped playback: the timer is over. */
    fun reset() {
        handler.removeCallbacks(tick)
        // Read before clearing, so onFinished fires only if something was running; option returns
        // to DISABLED either way.
        val wasActive = isActive()
        counting = false
        endOfChapter = false
        option = SleepTimerOption.DISABLED
        if (wasActive) listeners.forEach { it.onFinished() }
    }

    /**
     * Timer events. The timer calls onTick, onEndOfChapterSelected, onFinished, onCancelled and
     * onOptionChanged; each of those hands on, by default, to the name some listeners use for it
     * (onFinishChapter, onTimerFinished, onTimerReset, onTimerOptionChanged).
     */
    interface SleepTimerListener {
        fun onTick(milliseconds: Long) {}
        /**
         * Overriding either name of a pair is enough to hear that event.
         */
        fun onEndOfChapterSelected() = onFinishChapter()
        fun onFinishChapter() {}
        fun onFinished() = onTimerFinished()
        fun onTimerFinished() {}
        fun onCancelled() = onTimerReset()
        fun onTimerReset() {}
        fun onOptionChanged(option: SleepTimerOption) = onTimerOptionChanged(option)
        fun onTimerOptionChanged(option: SleepTimerOption) {}
    }
}
