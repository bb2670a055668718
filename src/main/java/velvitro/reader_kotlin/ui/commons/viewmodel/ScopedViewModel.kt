/*
 * Gives subclasses a coroutine scope whose context is the UI dispatcher plus a SupervisorJob, so
 * one failing child does not cancel its siblings. All children are cancelled when onCleared runs.
 * context and getLanguageSettings are looked up from Koin on every access.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import settings.LanguageSettings
import kotlin.coroutines.CoroutineContext

/**
 * A view model that is also a coroutine scope on the UI dispatcher. Its coroutines end with
 * destroyScope, which onCleared calls. job is the handle of the last request a subclass started.
 */
abstract class ScopedViewModel(protected val uiDispatcher: CoroutineDispatcher) : ViewModel(), CoroutineScope, KoinComponent {

    private val scopeJob = SupervisorJob()

    /**
     * Starts as a fresh job that never runs anything, until a subclass assigns the job it
     * launched.
     */
    protected var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = uiDispatcher + scopeJob

    protected val context: Context
        get() = get()

    /** The library settings (the signed-in library, its id). */
    protected fun getLanguageSettings(): LanguageSettings = get()

    protected fun destroyScope() {
        scopeJob.cancel()
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
