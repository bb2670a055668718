/*
 * Builds the MediaPlayer for each screen and records, through each player's onLoaded callback,
 * which loan was loaded last and whether it went through the Findaway player. A new player gets
 * that loan's checkout id only when it is of the same kind; otherwise it gets 0. Each non-Findaway
 * player gets a new strategy from newStrategy, which a subclass can replace.
 */
package app.player

import findaway.FindawayDaoHelper
import android.content.Context
import usecase.GetChaptersUseCase

/**
 * Makes the players of the player screens. A Findaway audiobook plays through
 * FindawayPlayerService (FindawayMediaPlayer), other media through the one MediaPlayerService, so
 * a new player made for a screen sees what is already playing; the factory remembers which loan
 * that is and of which kind.
 */
open class PlaybackSourceFactory(
    private val context: Context,
    private val getChaptersUseCase: GetChaptersUseCase,
    private val findawayDaoHelper: FindawayDaoHelper
) {

    /** The loan last loaded into a service, 0 before any. */
    @Volatile
    var playingCheckoutId: Int = 0
        private set

    /** Whether that loan is a Findaway audiobook. */
    @Volatile
    var playingFindaway: Boolean = false
        private set

    /** A player attached to whatever plays now. */
    open fun createMediaPlayer(): MediaPlayer? = createMediaPlayer(playingFindaway)

    /** A player of the Findaway service or of the media service, attached to what it plays. */
    open fun createMediaPlayer(findaway: Boolean): MediaPlayer {
        // With Findaway loan 42 playing, createMediaPlayer(true) starts with checkout id 42 and
        // createMediaPlayer(false) with 0.
        val checkoutId = if (findaway == playingFindaway) playingCheckoutId else 0
        return if (findaway) {
            FindawayMediaPlayer(context, findawayDaoHelper, checkoutId) { loaded(it, findaway = true) }
        } else {
            // Non-Findaway players built on this path are always audio ones.
            newPlayer(checkoutId, audio = true)
        }
    }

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
            loaded(it, findaway = false)
            // Each load through a non-Findaway player also gives the chapters use case the loan id
            // as text.
            getChaptersUseCase.loanId = it.toString()
        }

    private fun loaded(checkoutId: Int, findaway: Boolean) {
        playingCheckoutId = checkoutId
        playingFindaway = findaway
    }
}
