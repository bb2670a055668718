/*
 * Declares the reader's remote calls as one interface of suspend functions, covering catalogue and
 * search, records, loans and holds, lists and favourites, notes, annotations and bookmarks, social
 * and gamification data, devices, login and account. Every member suspends, so each call needs a
 * coroutine or another suspend function. Results come back as domain types or as a plain String,
 * Boolean, HashMap or Unit. Many calls take userId as an explicit argument, while others, such as
 * getReadingItems, getInvitations and getUserComments, take no user at all.
 */
package app.reader.store

import account.SyncDevice
import account.User
import authors.Author
import bookclub.BookClub
import bookclub.BookClubPermissions
import careerplan.CareerPlan
import careerplan.CareerPlanHistoryEntry
import careerplan.SkillDetail
import carousel.CarouselItem
import catalog.CatalogEntry
import comments.Comment
import comments.CommentSource
import comments.CommentType
import config.ClientConfiguration
import devices.ActivatedDevice
import devices.DeviceInfo
import events.EventsListState
import favorites.FavoriteItem
import favorites.FavoritesPage
import gamification.Badge
import gamification.Challenge
import gamification.Ranking
import groups.UserGroups
import lists.ListResult
import lists.ListsPage
import lists.UserList
import notifications.AppNotification
import notifications.Invitation
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.LoginOtk
import picture.UserPicture
import reading.Annotation
import reading.LastUsed
import reading.Loan
import reading.MediaRecord
import reading.ReadingEvent
import reading.ReadingNote
import reading.ReadingPosition
import reading.ReadingStats
import reading.RecordDetails
import search.SearchResult
import shelf.ListItem
import user.HistoryEntry
import user.LibraryItem
import user.OperationResult
import user.PatronInfo
import user.PurchaseSuggestion
import user.ReadingItem
import playback.PlaybackProgressManager.ProgressSnapshot
import reading.BookText
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse
import bookmarks.Bookmark
import findaway.FindawayInfo

interface ReaderApi {
    suspend fun getLibraryItem(id: String): LibraryItem
    /**
     * userId and bookId are both String, as are the ids in many of these calls. The compiler
     * cannot catch them passed in the wrong order, so named arguments are the guard.
     */
    suspend fun getReadingPosition(userId: String, bookId: String): ReadingPosition
    suspend fun getCatalogEntries(query: String, page: Int, size: Int): List<CatalogEntry>
    /**
     * The result is typed as a concrete HashMap<String, Long> rather than a read-only Map, so
     * callers can mutate it. since is a Long.
     */
    suspend fun getReadingTimes(recordIds: List<String>, since: Long): HashMap<String, Long>
    suspend fun getEvents(userId: String, type: String): EventsListState
    suspend fun activateDevice(device: ActivatedDevice): ActivatedDevice
    suspend fun updateProfileField(field: String, value: String)
    /**
     * Answers with a list of FavoriteItem rather than the single item added. deleteFavorite and
     * deleteAllFavorites share that return type.
     */
    suspend fun addFavorite(userId: String, recordId: String): List<FavoriteItem>
    suspend fun addRecordToList(userId: String, listId: Int, recordId: String): ListResult
    suspend fun markNotificationsRead(ids: List<String>): Boolean
    suspend fun saveListItems(userId: String, items: List<ListItem>)
    suspend fun getBookClubPermissions(userId: String): BookClubPermissions
    suspend fun registerSyncDevice(device: SyncDevice): Boolean
    suspend fun getListItems(userId: String): List<ListItem>
    suspend fun getComments(recordId: String): List<Comment>
    suspend fun getUser(userId: String): User
    suspend fun shareAnnotation(annotation: Annotation, recipient: String, message: String): Boolean
    suspend fun getRecordDetails(recordId: String): RecordDetails
    suspend fun followAuthors(userId: String, authorIds: List<String>): List<Author>
    suspend fun getUserByEmail(email: String): User
    /**
     * rating is an Int and timestamp a Long. The answer is the Comment as this call returns it,
     * not the arguments echoed back.
     */
    suspend fun postComment(
        recordId: String,
        text: String,
        type: CommentType,
        timestamp: Long,
        rating: Int,
        source: CommentSource
    ): Comment
    suspend fun getAuthors(recordId: String): List<Author>
    /**
     * Returns a LoginOtk, as do login, loginWithLibraryCard, register and refreshLogin, so each of
     * these five hands the caller the same type to store.
     */
    suspend fun loginWithExternalProvider(
        provider: String,
        token: String,
        params: Map<String, String>,
        clientId: String,
        deviceId: String,
        deviceName: String
    ): LoginOtk
    suspend fun deactivateDevice(device: ActivatedDevice): ActivatedDevice
    suspend fun getFollowedLists(userId: String, page: Int, size: Int): List<UserList>
    suspend fun register(email: String, username: String, password: String, clientId: String, deviceId: String): LoginOtk
    suspend fun sendAnnotation(annotation: Annotation)
    suspend fun getClientLibraries(query: String): List<ClientLibrary>
    suspend fun createNote(note: ReadingNote): ReadingNote
    suspend fun updateNote(note: ReadingNote): ReadingNote
    /**
     * Returns an OperationResult, the same type as checkout and placeHold, so the outcomes of
     * these record actions can be handled alike.
     */
    suspend fun performAction(actionId: Int, recordId: String): OperationResult
    suspend fun getClientConfiguration(clientId: String, language: String, version: String): ClientConfiguration
    /**
     * Answers with a LastUsed, while sendLastUsed and deleteLastUsed return Unit. This is the call
     * to use when a caller needs an entry back.
     */
    suspend fun syncLastUsed(userId: String, lastUsed: LastUsed): LastUsed
    suspend fun registerDevice(info: DeviceInfo)
    suspend fun deleteAllFavorites(userId: String): List<FavoriteItem>
    suspend fun deleteChallenge(userId: String, challengeId: Int): Boolean
    suspend fun deletePatronUserPicture(userId: String)
    suspend fun deletePurchaseSuggestion(userId: String, suggestionId: Int): PurchaseSuggestion
    /**
     * recordId is an Int here but a String in addRecordToList. A caller that adds a record to a
     * list and later removes it must convert between the two.
     */
    suspend fun deleteRecordFromList(userId: String, listId: Int, recordId: Int): ListResult
    suspend fun deleteUserList(userId: String, listId: Int): UserList
    suspend fun createUserList(userId: String, name: String, description: String, isPublic: Boolean): UserList
    suspend fun getReadingItems(): List<ReadingItem>
    /**
     * Takes a token and answers with a fresh LoginOtk, whereas refreshSession takes nothing and
     * returns Unit.
     */
    suspend fun refreshLogin(token: String): LoginOtk
    suspend fun sendInvitations(emails: List<String>): List<Invitation>
    suspend fun forwardInvitation(invitationId: Int): Boolean
    /**
     * userId comes first and defaults to null, while loanId and formatId have no default. A caller
     * leaving userId out must therefore name the later arguments, as in renewLoan(loanId = id,
     * formatId = 2). The positional renewLoan(id, 2) does not compile, because 2 would land on
     * loanId.
     */
    suspend fun renewLoan(userId: String? = null, loanId: String, formatId: Int): Loan
    suspend fun sendPasswordReset(email: String)
    suspend fun getActivatedDevices(userId: String, clientId: String): List<ActivatedDevice>
    suspend fun getAnnotationsFromBookId(userId: String, bookId: String, clientId: String): List<Annotation>
    suspend fun getBadges(userId: String): List<Badge>
    suspend fun getBookClubCarousel(userId: String): List<BookClub>
    /**
     * Overloaded: this form takes a bookClubId, while the next takes only the user. Kotlin picks
     * between them by the number of arguments.
     */
    suspend fun getBookClubUrl(userId: String, bookClubId: String): String
    suspend fun getBookClubUrl(userId: String): String
    suspend fun getCareerPlanHistory(): List<CareerPlanHistoryEntry>
    suspend fun getCarrousel(userId: String, type: String): List<CarouselItem>
    suspend fun getCurrentCareerPlan(): CareerPlan
    suspend fun getFavorites(userId: String, page: Int, size: Int): FavoritesPage
    suspend fun getJalroDex(userId: String): List<Author>
    suspend fun getInvitations(): List<Invitation>
    /**
     * Answers with one LastUsed, while getLastReading takes a list of formats and answers with a
     * list.
     */
    suspend fun getLastListening(userId: String, clientId: String): LastUsed
    suspend fun getLastReading(userId: String, clientId: String, formats: List<String>): List<LastUsed>
    suspend fun getList(listId: Int): UserList
    suspend fun getPatronsInfo(userId: String): PatronInfo
    /**
     * Paged by page and size, it answers with a HashMap<String, Float>, unlike the Long values of
     * getReadingTimes.
     */
    suspend fun getProgress(page: Int, size: Int): HashMap<String, Float>
    suspend fun getPurchaseSuggestions(userId: String): List<PurchaseSuggestion>
    suspend fun getRanking(userId: String): HashMap<String, Ranking>
    suspend fun getRecordMediaInfo(userId: String, recordId: String, clientId: String): List<MediaRecord>
    /**
     * query, filter and sort are all String, and availableOnly, includeFacets and ascending are
     * all Boolean. A positional call that swaps two of the same type still compiles, so named
     * arguments keep the order right.
     */
    suspend fun getSearchByFilter(
        page: Int,
        size: Int,
        query: String,
        filter: String,
        availableOnly: Boolean,
        includeFacets: Boolean,
        sort: String,
        ascending: Boolean
    ): SearchResult
    suspend fun getSkillDetail(skillId: String): SkillDetail
    suspend fun getUserGroups(userId: String): UserGroups
    suspend fun getUserHistoryList(page: Int, size: Int): List<HistoryEntry>
    suspend fun getUserLists(userId: String, page: Int, size: Int): List<UserList>
    suspend fun getUserPicture(userId: String): UserPicture
    /**
     * addNote and editNote take userId along with the note, while createNote and updateNote take
     * only the note. Both pairs answer with a ReadingNote.
     */
    suspend fun addNote(userId: String, note: ReadingNote): ReadingNote
    /**
     * page and size are nullable here, unlike the other paged calls, so either can be passed as
     * null. What null means is left to the implementation.
     */
    suspend fun getLibraryItems(page: Int?, size: Int?): List<LibraryItem>
    suspend fun editNote(userId: String, note: ReadingNote): ReadingNote
    suspend fun checkout(userId: String, recordId: String, format: String): OperationResult
    /**
     * Takes the same arguments as createUserList plus listId and an Int position, and answers with
     * the updated UserList.
     */
    suspend fun updateUserList(
        userId: String,
        listId: Int,
        name: String,
        description: String,
        position: Int,
        isPublic: Boolean
    ): UserList
    suspend fun sendLastUsed(lastUsed: LastUsed)
    suspend fun placeHold(userId: String, recordId: String, format: String, libraryId: String): OperationResult
    suspend fun getListsPage(page: Int, size: Int, filters: List<String>): ListsPage
    suspend fun refreshSession()
    suspend fun getDownloadUrl(recordId: String): String
    suspend fun logout()
    suspend fun getChallenges(userId: String, status: String): List<Challenge>
    /**
     * libraryIndex is nullable, as in login. This call and register take a deviceId, while login
     * does not.
     */
    suspend fun loginWithLibraryCard(
        card: String,
        pin: String,
        clientId: String,
        deviceId: String,
        libraryIndex: Int?
    ): LoginOtk
    suspend fun getReadingStats(userId: String): ReadingStats
    suspend fun setNotificationPreference(enabled: Boolean, type: String)
    suspend fun notifyValidateCode(code: String)
    suspend fun login(username: String, password: String, clientId: String, libraryIndex: Int?): LoginOtk
    suspend fun getNotes(userId: String, recordId: String, type: String): List<ReadingNote>
    suspend fun getUserProfile(userId: String): User
    suspend fun getReaderUrl(recordId: String, format: String): String
    suspend fun postFollowUserList(userId: String, listId: Int): UserList
    suspend fun getCommentsPage(recordId: String, sort: String, page: Int, size: Int): List<Comment>
    suspend fun getClientConfigurationByUrl(url: String, language: String): ClientConfiguration
    suspend fun sendReadingEvent(event: ReadingEvent): Boolean
    suspend fun getStreamingUrl(userId: String, recordId: String, format: String, clientId: String): String
    suspend fun getUserByCard(card: String): User
    suspend fun deleteNotifications(ids: List<String>): Boolean
    suspend fun isRecordAvailable(recordId: String): Boolean
    suspend fun getRecordTitle(recordId: String): String
    suspend fun getUserComments(): List<Comment>
    suspend fun setSyncEnabled(enabled: Boolean)
    suspend fun returnLoan(loanId: String)
    suspend fun deleteLastUsed(lastUsed: LastUsed)
    suspend fun getReadingItemsPage(page: Int, size: Int): List<ReadingItem>
    suspend fun unfollowUserList(userId: String, listId: Int): UserList
    /**
     * Four String parameters in a row, so only their order tells userId, recordId, subject and
     * message apart.
     */
    suspend fun reportProblem(userId: String, recordId: String, subject: String, message: String)
    suspend fun setNotificationsEnabled(enabled: Boolean)
    suspend fun getLoans(userId: String): List<Loan>
    suspend fun addLibraryItem(userId: String, recordId: String, format: String): LibraryItem
    /**
     * Takes only the item id, while addLibraryItem needs userId, recordId and format. It returns
     * Unit rather than the removed item.
     */
    suspend fun removeLibraryItem(id: String)
    /** The bookmarks of a media record, stored under its chapterId. */
    suspend fun getBookmarks(userId: String, chapterId: String): List<Bookmark>
    /** Stores a bookmark and answers with the whole list under its chapterId. */
    suspend fun addBookmark(userId: String, bookmark: Bookmark): List<Bookmark>
    /**
     * Answers with a Boolean, while addBookmark answers with the whole list.
     */
    suspend fun deleteBookmark(userId: String, bookmarkId: String): Boolean
    /** A listening statistic of the player; it also moves the record's last-used position. */
    suspend fun sendPlaybackProgress(userId: String, snapshot: ProgressSnapshot): Boolean
    /** The user's media key (base64; see encryption.AliceProvider), which the protected media need. */
    suspend fun getMediaKey(userId: String): String

    // Account (the account screen): a new profile photo as base64 JPEG, and the account's deletion.
    suspend fun updatePatronUserPicture(userId: String, content: String): UserPicture
    /**
     * Returns Unit, so the call reports no outcome value. A caller learns of a failure only if the
     * implementation throws.
     */
    suspend fun deleteAccount(userId: String)
    /** The user's holds (reservations), with their states. */
    suspend fun getHolds(userId: String): List<hold.Hold>

    /** A Findaway audiobook loan of the record: its content, session key, license and chapters. */
    suspend fun getFindawayInfo(userId: String, recordId: String): FindawayInfo

    /** Asks the library to buy a title (the search found nothing); answers with the suggestion as stored. */
    suspend fun addPurchaseSuggestion(userId: String, title: String, author: String): PurchaseSuggestion

    /** The user's notifications from the library, newest first. */
    suspend fun getNotifications(userId: String): List<AppNotification>

    // Book clubs: the address of a section (createExperience, certificates, grades) for the user.
    suspend fun getBookClubSectionUrl(userId: String, section: String): String

    // The record screen and the ebook reader: a favourite taken back, the text of a book on loan
    // (its loan's token checked), and the library's translation of a selected text.
    suspend fun deleteFavorite(userId: String, recordId: String): List<FavoriteItem>
    /**
     * token is nullable, so the call can be made without one. What the implementation does then is
     * not fixed by this signature.
     */
    suspend fun getBookText(recordId: String, token: String?): BookText
    suspend fun translate(text: String, language: String): TranslationResponse
}
