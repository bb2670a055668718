/*
 * Holds the library's configuration as a data class where every field has a default, so
 * LibraryConfiguration() is the empty configuration used when nothing is stored. Nullable fields
 * can be absent from what the library sends. The has/is functions expose the three account flags
 * as Java-style accessors. UserSettings keeps the reader's introduction choices apart from the
 * library's settings.
 */
package configuration

/**
 * The library's configuration as the app uses it (kept as json in local.RawConfiguration).
 * [accountType] decides which account actions exist; [catalogMode] how record links are built;
 * [items] are per-language link lists (key = language).
 */
data class LibraryConfiguration(
    val libraryName: String = "",
    val customerType: String? = null,
    val catalogMode: String? = null,
    val accountType: Int? = null,
    val virtualCard: Boolean = false,
    val guestEnabled: Boolean = false,
    val deletable: Boolean = false,
    val deleteUrl: String? = null,
    val calendar: Calendar? = null,
    val items: List<Item> = emptyList(),
    val isZendeskEnabled: Boolean = false,
    val isRateAppEnabled: Boolean = false,
    /** Whether readers' reviews are shown (and written) on the record screen. */
    val reviewsEnabled: Boolean = false,
    val introductionEnabled: Boolean = false,
    val onboardingEnabled: Boolean = false,
    val menu: MenuConfiguration = MenuConfiguration(),
    val gamification: GamificationConfiguration? = null,
    /** The library's own terms of use and privacy pages (InformationWebViewViewModel). */
    val termsUrl: String? = null,
    val privacyUrl: String? = null,
    val libraryInfo: LibraryInfo? = null
) {
    /**
     * These accessors read the same values as the virtualCard, guestEnabled and deletable
     * properties.
     */
    fun hasVirtualCard(): Boolean = virtualCard

    fun isGuestEnabled(): Boolean = guestEnabled

    fun isDeletable(): Boolean = deletable

    /** The library's calendar; [type] is a customer type (e.g. SCHOOL). */
    data class Calendar(val type: String? = null)

    /**
     * urls is nullable, so a reader must handle a missing list as well as an empty one.
     */
    data class Item(val key: String = "", val urls: List<String>? = null)

    /** The library's acquisitions contact; with one, a search that finds nothing offers a purchase suggestion. */
    data class LibraryInfo(val email: String = "")
}

/** What the user chose in the introduction screens. */
data class UserSettings(
    val language: String? = null,
    val notifications: Boolean = true,
    val introShown: Boolean = false
)
