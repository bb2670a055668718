package app.usecase

import hi.ReaderRepository

/**
 * Delegates straight to the repository; the id is not checked here.
 */
class DeleteItemUseCase(private val repository: ReaderRepository) {
    suspend fun execute(id: Int) {
        repository.delete(id)
    }
}
