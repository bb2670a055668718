// Stand-in for the Findaway AudioEngine SDK (io.audioengine.mobile): its client of the Findaway API
// (licenses, content, playlists) and the content and chapters it answers with.
package io.audioengine.mobile

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The Findaway API; the engine sends the listener's Session-Key with each call. */
interface AudioEngineService {

    /** A listener's license: which content it opens. */
    @GET("licenses/{licenseId}")
    suspend fun license(@Path("licenseId") licenseId: String): License

    @GET("content/{contentId}")
    suspend fun content(@Path("contentId") contentId: String): ContentResponse

    /** The content's chapters with the addresses of their files, for the license given. */
    @POST("content/{contentId}/playlist")
    suspend fun playlist(@Path("contentId") contentId: String, @Body request: PlaylistRequest): Playlist
}

class License(val id: String = "", val contentId: String = "")

class ContentResponse(val content: Content = Content())

/** An audiobook: its chapters (without addresses) and their sizes. */
data class Content(val id: String = "", val title: String = "", val chapters: List<Chapter> = emptyList())

/** chunkSize: how many bytes of a chapter the player asks for at a time. */
class PlaylistRequest(val licenseId: String, val chunkSize: Int)

class Playlist(val chapters: List<Chapter> = emptyList(), val token: String = "")

enum class DownloadStatus { NOT_DOWNLOADED, QUEUED, DOWNLOADING, DOWNLOADED }

/**
 * A chapter of a content: part and chapter number (from 1 within the part), duration in ms, file
 * size in bytes, where its file is (url) and the key and playlist token it plays with.
 */
data class Chapter(
    val contentId: String = "",
    val part: Int = 0,
    val chapter: Int = 0,
    val duration: Long = 0L,
    val downloadStatus: DownloadStatus = DownloadStatus.NOT_DOWNLOADED,
    val size: Long = 0L,
    val key: String? = null,
    val url: String? = null,
    val playlistToken: String? = null
) {
    fun friendlyName(): String = "$contentId part $part chapter $chapter"

    fun toBuilder() = Builder(this)

    class Builder(private var chapter: Chapter) {
        fun downloadStatus(status: DownloadStatus) = apply { chapter = chapter.copy(downloadStatus = status) }
        fun url(url: String?) = apply { chapter = chapter.copy(url = url) }
        fun build(): Chapter = chapter
    }
}
