/*
 * Asks the repository to store the book with this id.
 */
package app.usecase

import storage.ReaderRepository
import model.BookId

class StoreItemUseCase(private val repository: ReaderRepository) {
    suspend fun execute(bookId: BookId) {
        repository.store(bookId)
    }
}
