/*
 * Runs code on the main thread, either waiting until it has run or just posting it.
 */
package threading

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * One Handler on the main looper, created on first use and shared by both functions.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs block on the main thread and returns once it has run (at most timeoutMs later): at once on
 * the main thread, otherwise posted there while the calling thread waits.
 */
fun executeOnMainThread(timeoutMs: Long = 2000L, block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
        return
    }
    val done = CountDownLatch(1)
    mainHandler.post {
        try {
            block()
        } finally {
            // The countdown is in a finally block, so a throwing block still releases the waiting
            // thread.
            done.countDown()
        }
    }
    // After the timeout the caller returns anyway, and the block may still run later on the main
    // thread.
    done.await(timeoutMs, TimeUnit.MILLISECONDS)
}

/** Runs block on the main thread later, or now when already there. */
fun postOnMainThread(block: () -> Unit) {
    // Posting happens only from other threads; on the main thread the block runs before this
    // function returns.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}
