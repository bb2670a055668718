/*
 * Plain data holders for the user's library, history, patron record, suggestions, reading and
 * downloads. Every field has a default, so each class also gets a no-argument constructor that
 * gives empty strings and zeros.
 */
package user

/** A record the user keeps in the library section of the app. */
data class LibraryItem(
    val id: String = "",
    val recordId: String = "",
    val title: String = "",
    val format: String = "",
    val addedDate: Long = 0L
)

/**
 * A record, an action on it kept as a string, and when it happened.
 */
data class HistoryEntry(
    val recordId: String = "",
    val title: String = "",
    val action: String = "",
    val date: Long = 0L
)

/** The server's answer to an action on a record (checkout, hold...). */
data class OperationResult(
    val success: Boolean = false,
    val code: String? = null,
    val message: String? = null
)

/** The user's patron record at the library. */
data class PatronInfo(
    val userId: String = "",
    val name: String = "",
    val email: String = "",
    val card: String = "",
    val libraryId: String = "",
    val expirationDate: Long = 0L
)

/** A purchase the user suggested to the library. */
data class PurchaseSuggestion(
    val id: Int = 0,
    val title: String = "",
    val author: String = "",
    val status: String = "",
    val date: Long = 0L
)

/**
 * A record being read and how far, as a float that defaults to 0.
 */
data class ReadingItem(
    val recordId: String = "",
    val title: String = "",
    val format: String = "",
    val progress: Float = 0f
)

/**
 * Unlike the other numeric defaults here, lineSpacing starts at 1 rather than 0.
 */
data class ReadingPreferences(
    val fontSize: Int = 0,
    val fontFamily: String = "",
    val theme: String = "",
    val lineSpacing: Float = 1f
)

/** A record downloaded (or being downloaded) to the device. */
data class DownloadItem(
    val id: String = "",
    val recordId: String = "",
    val url: String = "",
    val path: String = "",
    val size: Long = 0L,
    val complete: Boolean = false
)
