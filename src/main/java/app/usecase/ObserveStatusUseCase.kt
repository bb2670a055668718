/*
 * Returns the repository's Boolean status flow for one book id.
 */
package app.usecase

import storage.ReaderRepository
import kotlinx.coroutines.flow.Flow
import model.BookId

class ObserveStatusUseCase(private val repository: ReaderRepository) {
    suspend fun execute(bookId: BookId): Flow<Boolean> = repository.observeStatus(bookId)
}
