/*
 * Wraps the url lookup in a cold flow that reads the session's user id when collected; execute and
 * invoke return the same flow.
 */
package bookclubusecases

import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The address of a book club (learning experience) for the signed-in user. */
class GetBookClubUrlUseCase(private val api: ReaderApi, private val sessionStore: SessionStore) {
    operator fun invoke(bookClubId: String): Flow<String> = flow {
        emit(api.getBookClubUrl(sessionStore.userId, bookClubId))
    }

    fun execute(bookClubId: String): Flow<String> = invoke(bookClubId)
}
