/*
 * Drives BookshelfViewModel against the library server that SessionTestSupport runs. Each test
 * signs in, takes a view model from Koin, loads the loans with loaded(), then acts on one loan. It
 * waits for the view model's LiveData events, then checks them along with what the server and
 * ReaderRepository now hold. The record ids r2001 to r2009 are the demo user's loans, and each
 * check relies on what the server holds for that record.
 */
package bookshelftest

import android.net.ConnectivityManager
import es.velvitro.savia.R
import storage.ReaderRepository
import kotlinx.coroutines.runBlocking
import model.AccessType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel.ViewState
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookshelfViewModelTest : BookshelfTestSupport() {

    @Test
    fun loansLoadAsLoadedEmptyOrErrorAndReloadWhenTheNetworkComesBack() {
        signIn()
        val shelf = bookshelf()
        // The demo user's nine loans give Loaded(false). The student account below gets
        // Loaded(true).
        assertEquals(ViewState.Loaded(false), shelf.loaded())
        assertEquals(9, shelf.adapter.itemCount)
        assertTrue(shelf.item("r2005").bookId.isSample())

        // The count is taken after the first call, so only the switch to Wi-Fi is measured. It
        // must cause exactly one more getLoans request once the state is Loaded again.
        shelf.networkChanged(0)
        val asked = requests("getLoans").size
        shelf.networkChanged(ConnectivityManager.TYPE_WIFI)
        waitFor { requests("getLoans").size > asked && shelf.viewState.value is ViewState.Loaded }
        assertEquals(asked + 1, requests("getLoans").size)

        signIn("student", "school123")
        assertEquals(ViewState.Loaded(true), bookshelf().loaded())

        // With the server stopped, a new view model's load ends in Idle with an error dialog, not
        // in a Loaded state.
        server.stop()
        val offline = bookshelf()
        assertEquals(ViewState.Idle, offline.loaded())
        assertNotNull(offline.showErrorDialog.value)
    }

    @Test
    fun aReturnedLoanLeavesTheListAndTheServerAndTheUserIsAskedOnceToRate() {
        signIn()
        val shelf = bookshelf().apply { loaded() }
        // Returning a loan should remove it locally, raise a toast and a rating prompt, and remove
        // it on the server.
        shelf.returnLoan(shelf.item("r2007"))
        waitFor { shelf.items.none { it.recordId == "r2007" } }
        assertEquals(R.string.BOOKSHELF_LOAN_RETURNED, shelf.showToastMessage.value?.content)
        assertEquals("r2007", shelf.showRatingPrompt.value?.content?.id)
        assertTrue(runBlocking { api.getLoans(store.userId) }.none { it.recordId == "r2007" })
        // A new view model reloads from the server: nine loans minus the returned one gives 8.
        assertEquals(8, bookshelf().apply { loaded() }.items.size)

        shelf.returnLoan(shelf.item("r2008"))
        waitFor { shelf.items.none { it.recordId == "r2008" } }
        // After the second return the prompt still holds r2007, so it was not raised again for
        // r2008.
        assertEquals("r2007", shelf.showRatingPrompt.value?.content?.id)
    }

    @Test
    fun aRenewalIsRefusedWithTheServersMessageOrExtendsTheLoan() {
        signIn()
        val shelf = bookshelf().apply { loaded() }
        // The server refuses r2002, and its message reaches showErrorRenewLoan inside a
        // ResponseException.
        shelf.renewLoan(shelf.item("r2002"))
        waitFor { shelf.showErrorRenewLoan.value != null }
        val refused = shelf.showErrorRenewLoan.value!!.content
        assertTrue(refused is ResponseException)
        assertEquals("This loan cannot be renewed any more.", refused.message)

        val before = shelf.item("r2001").bookId.getExpirationDate()
        shelf.renewLoan(shelf.item("r2001"))
        // Waits for both the toast and the changed expiry date, since either can arrive first.
        waitFor { shelf.showToastMessage.value != null && shelf.item("r2001").bookId.getExpirationDate() != before }
        assertEquals(R.string.BOOKSHELF_LOAN_RENEWED, shelf.showToastMessage.value?.content)
        // One renewal adds 14 days in milliseconds: 14 × 86,400,000 = 1,209,600,000 ms past the
        // old date.
        assertEquals(before + 14 * 86_400_000L, shelf.item("r2001").bookId.getExpirationDate())
        // One renewal uses up renewals for this loan.
        assertFalse(shelf.item("r2001").canRenew)
    }

    @Test
    fun aDownloadIsAskedForOnMobileDataKeptOnTheDeviceAndDeleted() {
        signIn()
        val shelf = bookshelf().apply { loaded() }
        // On mobile data, download only asks the user first: it sets the question event for the
        // item and starts nothing.
        onNetwork(ConnectivityManager.TYPE_MOBILE)
        shelf.download(shelf.item("r2001"))
        assertEquals("r2001", shelf.showQuestionDataMobileDownload.value?.content?.recordId)

        // On Wi-Fi the same call downloads at once.
        onNetwork(ConnectivityManager.TYPE_WIFI)
        shelf.download(shelf.item("r2001"))
        waitFor { shelf.item("r2001").downloaded }
        val file = File(app.filesDir, "downloads/r2001")
        // A ZIP file starts with the bytes 'P' 'K'. ISO-8859-1 maps each byte to one character, so
        // the first two bytes compare as a string.
        assertEquals("PK", file.readBytes().copyOf(2).toString(Charsets.ISO_8859_1))
        assertNotNull(shelf.showMsgDownloaded.value)
        assertEquals(file.path, runBlocking { KoinJavaComponent.get<ReaderRepository>(ReaderRepository::class.java).getStoredPath("r2001") })
        // A new view model sees the stored file and reports the loan as Downloaded, not streamed.
        assertEquals(AccessType.Downloaded, bookshelf().apply { loaded() }.item("r2001").bookId.getAccessType())

        // Deleting must remove both the file on disk and the repository's stored path.
        shelf.deleteDownloadedFiles(shelf.item("r2001"))
        waitFor { !shelf.item("r2001").downloaded }
        assertFalse(file.exists())
        assertNull(runBlocking { KoinJavaComponent.get<ReaderRepository>(ReaderRepository::class.java).getStoredPath("r2001") })

        // Relaunching r2002's download ends in the generic download error dialog.
        shelf.relaunchDownload(shelf.item("r2002"))
        waitFor { shelf.showErrorDialog.value != null }
        assertEquals(R.string.BOOKSHELF_DOWNLOAD_ERROR, shelf.showErrorDialog.value?.content)
    }
}
