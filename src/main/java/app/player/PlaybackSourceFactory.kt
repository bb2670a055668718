package app.player

import android.content.Context
import usecase.GetChaptersUseCase

/**
 * Makes the players of the player screens. Every player talks to the one MediaPlayerService, so a
 * new one made for a screen sees what is already playing; the factory remembers which loan that
 * is.
 */
open class PlaybackSourceFactory(
    private val context: Context,
    private val getChaptersUseCase: GetChaptersUseCase
) {

    /** The loan last loaded into the service, 0 before any. */
    @Volatile
    var playingCheckoutId: Int = 0
        private set

    /** A player attached to whatever the service plays now. */
    open fun createMediaPlayer(): MediaPlayer? = newPlayer(playingCheckoutId, audio = true)

    /**
     * A player for the loan mediaId. online tells streamed (OCS) media from media stored with the
     * loan, video picks the video queue, force asks for a fresh connection even if that loan is
     * playing and download for the stored copy; all media is read through the service's data
     * source, which handles both addresses and files.
     */
    open fun create(mediaId: Int, online: Boolean, video: Boolean, force: Boolean, download: Boolean): MediaPlayer =
        newPlayer(mediaId, audio = !video)

    protected open fun newStrategy(audio: Boolean): PlayerStrategy =
        ExoPlayerStrategy(context, getChaptersUseCase, audio)

    private fun newPlayer(checkoutId: Int, audio: Boolean): MediaPlayer =
        ExoMediaPlayer(newStrategy(audio), checkoutId) {
            playingCheckoutId = it
            getChaptersUseCase.loanId = it.toString()
        }
}
