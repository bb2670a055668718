/*
 * Each use case wraps one ReaderApi call in a cold flow: nothing is requested until the flow is
 * collected. Every collection makes a fresh request with the user id the session holds at that
 * moment, and a failing call reaches the collector as the flow's exception.
 */
package bookclubusecases

import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import bookclub.BookClub
import bookclub.BookClubPermissions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The library's book clubs (learning experiences) for the signed-in user. */
class GetBookClubCarouselUseCase(private val api: ReaderApi, private val session: SessionStore) {
    fun execute(): Flow<List<BookClub>> = flow { emit(api.getBookClubCarousel(session.userId)) }
}

/** What the signed-in user may do with book clubs (create one). */
class GetBookClubConfigurationUseCase(private val api: ReaderApi, private val session: SessionStore) {
    fun execute(): Flow<BookClubPermissions> = flow { emit(api.getBookClubPermissions(session.userId)) }
}

/** The address of a section of the book clubs: createExperience, certificates or grades. */
class GetBookClubSectionUseCase(private val api: ReaderApi, private val session: SessionStore) {
    /**
     * Same pattern, with the section name sent beside the user id.
     */
    fun execute(section: String): Flow<String> = flow { emit(api.getBookClubSectionUrl(session.userId, section)) }
}

/** The address of the book clubs' index, with full access for the signed-in user. */
class GetFullAccessBookClubUrlUseCase(private val api: ReaderApi, private val session: SessionStore) {
    fun execute(): Flow<String> = flow { emit(api.getBookClubUrl(session.userId)) }
}
