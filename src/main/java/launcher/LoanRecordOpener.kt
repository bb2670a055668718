/*
 * Decides how to open a loaned title and starts the matching screen. open() tests the BookId's
 * predicates in a fixed priority: HTML first; then non-sample, non-SCORM records that are OCS,
 * streamed, external media or Findaway go through a second dispatch; everything else opens as a
 * web book. Most branches log an analytics event before launching. The Findaway and media paths
 * build a MediaPlayerActivity intent from the record's fields and play a slide transition.
 */
package launcher

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsTracker
import es.velvitro.savia.R
import extensions.isStreamingType
import mappers.toReaderRecord
import model.AccessType
import model.BookId
import velvitro.reader.reader.base.view.intent.ReaderIntent
import velvitro.reader_kotlin.ui.mediaplayer.views.MediaPlayerActivity
import readers.HtmlBookLauncher
import readers.WebBookLauncher

class LoanRecordOpener(
    private val activity: AppCompatActivity,
    private val analytics: AnalyticsTracker
) {
    /**
     * Open a bookId
     * @param loanRecord bookId to be opened
     */
    fun open(loanRecord: BookId, isSample: Boolean) {
        // Order matters: HTML wins even for samples or SCORM, and samples and SCORM records
        // otherwise always reach openWebBook. For example, a sample streamed ebook opens as a web
        // book.
        when {
            loanRecord.isHtml() -> {
                analytics.trackEvent("EVENT_OPEN_HTML_BOOK")
                openHtmlBook(loanRecord)
            }
            !isSample && !loanRecord.isScorm() &&
            (loanRecord.isOcs() || loanRecord.isStreamed() || loanRecord.isExternalMedia() || loanRecord.isFindaway()) -> {
                // These inner checks are ordered too, so an ebook that is also Findaway goes to
                // the reader. A record matching none of them opens nothing and logs nothing.
                when {
                    loanRecord.isEbook() -> {
                        // The stream event is skipped for downloaded ebooks, which open without
                        // logging anything.
                        if (loanRecord.getAccessType() != AccessType.Downloaded) analytics.trackEvent("EVENT_STREAM_BOOK")
                        openReader(loanRecord)
                    }
                    loanRecord.isFindaway() -> openFindaway(loanRecord)
                    loanRecord.isMedia() -> openMedia(loanRecord)
                    loanRecord.isStreamed() -> openStreamed(loanRecord)
                    loanRecord.isUnsupported() -> openUnsupported(loanRecord)
                }
            }
            else -> {
                if (loanRecord.isScorm()) analytics.trackEvent("EVENT_OPEN_SCORM")
                openWebBook(loanRecord)
            }
        }
    }

    private fun openStreamed(loanRecord: BookId) {
        openReader(
            loanRecord = loanRecord
        )
    }

    private fun openReader(loanRecord: BookId) {
        // The last argument is true unless the record is downloaded, and the token is null when
        // links are missing.
        ReaderIntent(
            activity,
            loanRecord.toReaderRecord(),
            loanRecord.getLinks()?.getToken(),
            loanRecord.getAccessType() != AccessType.Downloaded
        ).launch()
    }

    private fun openFindaway(loanRecord: BookId) {
        // Only the first format decides the streaming label. Missing or empty formats pass null to
        // isStreamingType.
        val isStreaming = loanRecord.getFormats()?.firstOrNull()?.getType().isStreamingType()
        analytics.trackEvent(if (isStreaming) "EVENT_OPEN_FINDAWAY_STREAMING" else "READER_OPEN_FINDAWAY")

        // A missing nubeplayer id throws, after the analytics event has already been logged.
        val nubeplayerId = loanRecord.getFindawayInfo()?.getNubeplayerId() ?: throw IllegalStateException()

        // The chapter is passed unchanged here, whereas openMedia lowers it by one.
        val lastChapterRead = loanRecord.getChapter() ?: 0

        val intent = Intent(activity, MediaPlayerActivity::class.java).apply {
            putExtra("record_id", loanRecord.getRecordId())
            putExtra("checkout_id", loanRecord.getCheckoutId())
            putExtra("is_ocs", false)
            putExtra("length_media", loanRecord.getMediaLength())
            putExtra("author", loanRecord.getAuthor())
            putExtra("title", loanRecord.getTitle())
            putExtra("cover", loanRecord.getCover())
            putExtra("is_audio", true)
            putExtra("nubeplayerId", nubeplayerId)
            putExtra("is_findaway", true)
            putExtra("chapter", lastChapterRead)

            val lastUsedDate = loanRecord.getReadingState()?.getLastUsedDate() ?: 0L
            // Progress is multiplied by 1000, so 42 becomes 42000, and a missing reading state
            // gives 0.
            putExtra("progress", (loanRecord.getReadingState()?.getProgress()?.toLong() ?: 0L) * 1000)
            putExtra("last_used_date", lastUsedDate)
        }

        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openHtmlBook(loanRecord: BookId) {
        HtmlBookLauncher(
            activity,
            loanRecord.getTitle(),
            loanRecord.getLinks()?.getHtmlUrl().orEmpty(),
            loanRecord.getUserAgent(),
            loanRecord.isInteractive()
        ).launch()
    }

    private fun openUnsupported(loanRecord: BookId) {

    }

    private fun openMedia(loanRecord: BookId) {
        val isAudio = loanRecord.isAudio()
        val isStreaming = loanRecord.getFormats()?.firstOrNull()?.getType().isStreamingType()

        if (isAudio) {
            analytics.trackEvent(if (isStreaming) "EVENT_OPEN_AUDIO_STREAMING" else "EVENT_OPEN_AUDIO")
        } else {
            analytics.trackEvent(if (isStreaming) "EVENT_OPEN_VIDEO_STREAMING" else "EVENT_OPEN_VIDEO")
        }

        // The stored chapter is shifted down by one without going below zero: 3 becomes 2, 0 stays
        // 0, and null gives 0.
        val lastChapterRead = loanRecord.getChapter()?.let { chapterRead ->
            if (chapterRead == 0) 0 else chapterRead - 1
        } ?: 0

        val intent = Intent(activity, MediaPlayerActivity::class.java).apply {
            putExtra("record_id", loanRecord.getRecordId())
            putExtra("checkout_id", loanRecord.getCheckoutId())
            // This is true only for OCS records that are not external media.
            putExtra("is_ocs", !loanRecord.isExternalMedia() && loanRecord.isOcs())
            putExtra("length_media", loanRecord.getMediaLength())
            putExtra("author", loanRecord.getAuthor())
            putExtra("title", loanRecord.getTitle())
            // The thumbnail is preferred, and the cover is used only when the thumbnail is empty.
            putExtra("cover", loanRecord.getThumbnail().ifEmpty { loanRecord.getCover() })
            putExtra("chapter", lastChapterRead)
            putExtra("progress", (loanRecord.getReadingState()?.getProgress()?.toLong() ?: 0L) * 1000)
            putExtra("last_used_date", loanRecord.getReadingState()?.getLastUsedDate() ?: 0L)
            putExtra("is_audio", isAudio)
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openWebBook(loanRecord: BookId) {
        // The web link is preferred, falling back to the record URL when the links or their web
        // URL are null.
        val url = loanRecord.getLinks()?.getWebUrl() ?: loanRecord.getUrl()
        WebBookLauncher(activity, loanRecord, url, "").launch()
    }
}
