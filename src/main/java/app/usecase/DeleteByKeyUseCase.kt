/*
 * Deletes the repository entry stored under the given key.
 */
package app.usecase

import storage.ReaderRepository

class DeleteByKeyUseCase(private val repository: ReaderRepository) {
    suspend fun execute(key: String) {
        repository.deleteByKey(key)
    }
}
