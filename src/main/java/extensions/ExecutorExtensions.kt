package extensions

import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

/** Runs work on this context's main thread. */
fun Context.getExecutor(): Executor = ContextCompat.getMainExecutor(this)
