/*
 * Signs in, then calls the chapter and bookmark use cases resolved from Koin and checks what they
 * return from the library. The chapter test also proves that the media comes encrypted for the
 * signed-in user, by decrypting its first bytes with that user's key file.
 */
package media

import encryption.AliceProvider
import usecase.DeleteBookmarkUseCase
import usecase.GetBookmarksUseCase
import usecase.PostBookmarksUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import sessiontest.SessionTestSupport
import storage.CredentialStore
import usecase.GetChaptersUseCase
import bookmarks.Bookmark

/** The player's calls through the app's ReaderApi to the stand-in library server. */
@RunWith(RobolectricTestRunner::class)
class MediaServerTest : SessionTestSupport() {

    /**
     * Resolves T from the global Koin context; it fails if no definition for T is loaded.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @Test
    fun chaptersComeWithMediaEncryptedForTheUser() = runBlocking {
        signIn()
        // first() takes the first emission; the map's keys are the chapters in order, and its
        // values are the media locations that decryptFromUrl reads.
        val chapters = koin<GetChaptersUseCase>().getChapters("501").first()
        assertEquals(listOf("Morning", "Noon", "Night"), chapters.keys.map { it.title })
        val keyFile = CredentialStore.getInstance(app).getKeyFile()
        // Reads 12 bytes from offset 0 with the user's key file. A WAV file starts with RIFF at
        // bytes 0 to 3 and WAVE at bytes 8 to 11, so both checks match only if the key decrypts
        // the media.
        val head = AliceProvider.getAliceInstance().decryptFromUrl(chapters.values.first(), 12, 0, keyFile, -1)
        assertEquals("RIFF", String(head, 0, 4))
        assertEquals("WAVE", String(head, 8, 4))
    }

    @Test
    fun bookmarksAreStoredListedAndDeletedOnTheLibrary() = runBlocking {
        signIn()
        val bookmark = Bookmark("b1", "501-1", "501", "Here", 0, 12, "", false, false)
        // Adding returns the stored list. The bookmark is then listed under its chapter id and,
        // once deleted, is no longer listed.
        val added = koin<PostBookmarksUseCase>().execute(bookmark).first().data
        assertEquals(listOf("Here"), added!!.map { it.name })
        assertEquals(1, koin<GetBookmarksUseCase>().execute("501-1").first().data!!.size)
        assertTrue(koin<DeleteBookmarkUseCase>().execute("b1"))
        assertEquals(0, koin<GetBookmarksUseCase>().execute("501-1").first().data!!.size)
    }
}
