package downloads

import app.usecase.StoreItemUseCase
import storage.ReaderRepository
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent

/**
 * Keeps downloaded books in the app's ReaderRepository. save blocks, so it is called off the main
 * thread.
 */
class DownloadedBookRepository {

    private val storeItem = StoreItemUseCase(KoinJavaComponent.get(ReaderRepository::class.java))

    fun save(target: DownloadedBook) = runBlocking { storeItem.execute(target.toDownloaded()) }
}
