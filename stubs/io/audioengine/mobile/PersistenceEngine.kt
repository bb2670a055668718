// Stand-in for the Findaway AudioEngine SDK (io.audioengine.mobile): where it keeps the download
// state of each content's chapters (here in memory) and their files (in the app's files).
package io.audioengine.mobile

import android.content.ContentValues
import android.content.Context
import rx.Observable
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** The chapters of each content with their download status; queries answer as Observables. */
class PersistenceEngine {

    private val chapters = ConcurrentHashMap<String, MutableList<Chapter>>()

    private fun of(contentId: String) = chapters.getOrPut(contentId) { mutableListOf() }

    private fun find(contentId: String, part: Int, chapter: Int): Chapter? =
        synchronized(of(contentId)) { of(contentId).firstOrNull { it.part == part && it.chapter == chapter } }

    /** Learns a content's chapters; those already known keep their status. */
    fun put(content: Content) {
        val list = of(content.id)
        synchronized(list) {
            content.chapters.filter { c -> list.none { it.part == c.part && it.chapter == c.chapter } }
                .forEach { list.add(it.copy(contentId = content.id)) }
        }
    }

    fun size(contentId: String, part: Int, chapter: Int): Observable<Long> =
        Observable.just(find(contentId, part, chapter)?.size ?: 0L)

    fun status(contentId: String, chapter: Chapter): Observable<DownloadStatus> =
        Observable.just(find(contentId, chapter.part, chapter.chapter)?.downloadStatus ?: DownloadStatus.NOT_DOWNLOADED)

    /** The share of the content's bytes already downloaded, in percent. */
    fun getDownloadedPercentage(contentId: String): Observable<Int> {
        val list = synchronized(of(contentId)) { of(contentId).toList() }
        val total = list.sumOf { it.size }
        val done = list.filter { it.downloadStatus == DownloadStatus.DOWNLOADED }.sumOf { it.size }
        return Observable.just(if (total == 0L) 0 else (done * 100 / total).toInt())
    }

    /** The chapter's share of the content's bytes, from 0 to 1. */
    fun getPercentageOfTotalSize(contentId: String, part: Int, chapter: Int): Observable<Float> {
        val total = synchronized(of(contentId)) { of(contentId).sumOf { it.size } }
        val size = find(contentId, part, chapter)?.size ?: 0L
        return Observable.just(if (total == 0L) 0f else size.toFloat() / total)
    }

    fun getChapters(contentId: String): Observable<List<Chapter>> =
        Observable.just(synchronized(of(contentId)) { of(contentId).toList() })

    /** Stores the chapter with the values given (downloadStatus, key, playlistToken). */
    fun update(contentId: String, chapter: Chapter, values: ContentValues) {
        val list = of(contentId)
        synchronized(list) {
            val stored = list.indexOfFirst { it.part == chapter.part && it.chapter == chapter.chapter }
            val base = if (stored >= 0) list[stored] else chapter.copy(contentId = contentId)
            val updated = base.copy(
                downloadStatus = values.getAsString("downloadStatus")?.let { DownloadStatus.valueOf(it) } ?: base.downloadStatus,
                key = values.getAsString("key") ?: base.key,
                playlistToken = values.getAsString("playlistToken") ?: base.playlistToken
            )
            if (stored >= 0) list[stored] = updated else list.add(updated)
        }
    }

    fun update(contentId: String, chapters: List<Chapter>, values: ContentValues) =
        chapters.forEach { update(contentId, it, values) }

    /** Chapters left queued or downloading go back to not downloaded; downloaded ones stay. */
    fun resetDownloadStatus(contentId: String) = reset(contentId) { true }

    fun resetDownloadStatus(contentId: String, part: Int, chapter: Int) =
        reset(contentId) { it.part == part && it.chapter == chapter }

    private fun reset(contentId: String, which: (Chapter) -> Boolean) {
        val list = of(contentId)
        synchronized(list) {
            list.replaceAll {
                if (which(it) && it.downloadStatus != DownloadStatus.DOWNLOADED) it.copy(downloadStatus = DownloadStatus.NOT_DOWNLOADED) else it
            }
        }
    }
}

/** The chapter files: files/audioengine/<content>/<part>-<chapter>. */
class StorageManager(private val context: Context, private val persistence: PersistenceEngine) {

    fun getAudioFile(contentId: String, chapter: Chapter): File =
        File(context.filesDir, "audioengine/$contentId/${chapter.part}-${chapter.chapter}")

    /** A chapter marked downloaded whose file is gone is marked not downloaded. */
    fun verifyDownload(contentId: String) {
        val gone = persistence.getChapters(contentId).toBlocking().first()
            .filter { it.downloadStatus == DownloadStatus.DOWNLOADED && !getAudioFile(contentId, it).exists() }
        persistence.update(contentId, gone, ContentValues().apply { put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name) })
    }
}
