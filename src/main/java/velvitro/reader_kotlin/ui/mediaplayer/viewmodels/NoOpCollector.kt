/*
 * A single shared collector whose emit accepts each Unit and does nothing with it.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.FlowCollector

private object NoOpCollector : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        ignore(value)
    }

    private fun ignore(value: Unit) {
    }
}
