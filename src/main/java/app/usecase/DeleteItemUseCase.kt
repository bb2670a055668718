/*
 * Deletes the repository item with the given integer id.
 */
package app.usecase

import storage.ReaderRepository

class DeleteItemUseCase(private val repository: ReaderRepository) {
    suspend fun execute(id: Int) {
        repository.delete(id)
    }
}
