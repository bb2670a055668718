/*
 * Wraps a Loan for the readers and players. It exposes the loan's fields through getters and works
 * out the kind of loan from its format string. Every kind check tests a prefix of the upper-cased
 * format, so "epub_streaming" counts as an ebook.
 */
package model

import extensions.isStreamingType
import reading.Loan
import utils.getUserAgent as appUserAgent

/**
 * A loan as the readers and players open it. The loan's format names its kind (EPUB, PDF, HTML,
 * WEB, SCORM, AUDIO, VIDEO or FINDAWAY, with a _STREAMING suffix when it is only read online) and
 * its source says who serves it (OCS, the library's own content server, or EXTERNAL). A streaming
 * loan is read online only; a downloaded one carries the path of its file.
 */
class BookId(
    private val loan: Loan,
    private val accessType: AccessType = AccessType.Streaming,
    private val localPath: String? = null
) {
    private val format: String get() = loan.format.uppercase()

    fun getLoan(): Loan = loan
    fun getLoanId(): String = loan.loanId
    fun getRecordId(): String = loan.recordId
    fun getCheckoutId(): Int = loan.checkoutId
    fun getFormatId(): Int = loan.formatId
    fun getTitle(): String = loan.title
    fun getAuthor(): String = loan.author
    fun getCover(): String = loan.coverUrl.orEmpty()
    fun getThumbnail(): String = loan.thumbnail.orEmpty()
    fun getMediaLength(): Long = loan.mediaLength
    fun getChapter(): Int? = loan.chapter
    fun getExpirationDate(): Long = loan.expirationDate
    fun getAccessType(): AccessType = accessType

    /** The local file of a downloaded loan, otherwise the record's URL on the server. */
    fun getUrl(): String? = localPath ?: loan.url
    /**
     * The app-wide user agent, the same for every loan.
     */
    fun getUserAgent(): String = appUserAgent()
    /**
     * Always a list with one item, the loan's format, even though the type allows null.
     */
    fun getFormats(): List<Format>? = listOf(Format(loan.format))
    fun getLinks(): Links? = Links(loan.token, loan.htmlUrl, loan.webUrl)
    /**
     * Only loans with a nubeplayerId have Findaway info.
     */
    fun getFindawayInfo(): FindawayInfo? = loan.nubeplayerId?.let { FindawayInfo(it) }
    /**
     * Always returns a state, even when the loan has no progress or last-use date.
     */
    fun getReadingState(): ReadingState? = ReadingState(loan.progress, loan.lastUsedDate)

    fun isHtml() = format.startsWith("HTML")
    fun isWeb() = format.startsWith("WEB")
    fun isScorm() = format.startsWith("SCORM")
    fun isEbook() = format.startsWith("EPUB") || format.startsWith("PDF")
    fun isFindaway() = format.startsWith("FINDAWAY")
    /**
     * Findaway counts as audio but not as media. "AUDIO_STREAMING" passes both checks; "FINDAWAY"
     * passes only this one.
     */
    fun isAudio() = format.startsWith("AUDIO") || isFindaway()
    fun isMedia() = format.startsWith("AUDIO") || format.startsWith("VIDEO")
    /**
     * A loan is streamed if it is flagged as streaming or its format says so. For example, a loan
     * flagged false with format "EPUB_STREAMING" is still streamed.
     */
    fun isStreamed() = loan.streaming || loan.format.isStreamingType()
    /**
     * Case does not matter: "ocs" also matches.
     */
    fun isOcs() = loan.source.equals("OCS", ignoreCase = true)
    /**
     * True only for audio or video served from outside.
     */
    fun isExternalMedia() = isMedia() && loan.source.equals("EXTERNAL", ignoreCase = true)
    fun isSample() = loan.sample
    fun isInteractive() = loan.interactive
    fun isRenewable() = loan.renewable
    /**
     * A format that matches none of the kinds, such as "MOBI", is unsupported.
     */
    fun isUnsupported() = !(isHtml() || isWeb() || isScorm() || isEbook() || isMedia() || isFindaway())

    /** Only a full, non-streaming ebook loan has a file to download. */
    fun isDownloadable() = isEbook() && !isStreamed() && !isSample()

    class Format(private val type: String?) {
        fun getType(): String? = type
    }

    class Links(private val token: String?, private val htmlUrl: String?, private val webUrl: String?) {
        fun getToken(): String? = token
        fun getHtmlUrl(): String? = htmlUrl
        fun getWebUrl(): String? = webUrl
    }

    class FindawayInfo(private val nubeplayerId: String) {
        fun getNubeplayerId(): String = nubeplayerId
    }

    class ReadingState(private val progress: Number?, private val lastUsedDate: Long?) {
        fun getProgress(): Number? = progress
        fun getLastUsedDate(): Long? = lastUsedDate
    }
}
