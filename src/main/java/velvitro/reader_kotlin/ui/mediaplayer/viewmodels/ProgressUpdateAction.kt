/*
 * Wraps the view model's updateProgressPlayer as a no-argument function value.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

private class ProgressUpdateAction(
    private val model: MediaPlayerViewModel
) : () -> Unit {

    override fun invoke() {
        model.updateProgressPlayer()
    }
}
