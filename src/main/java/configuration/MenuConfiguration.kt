package configuration

/**
 * The More tab as the library configures it. [sections] names the optional rows it shows (the
 * names of more.MoreOptionType, e.g. "BOOK_CLUB"); [order] the rows' order (all rows when empty);
 * [separator] the row a separator follows. [logo] is the library's logo URL and [bookClubName] the
 * name it gives its book club. [finderServiceAvailable]: guests are found by the library's finder
 * service, so the account has no invitations.
 */
data class MenuConfiguration(
    val sections: List<String> = emptyList(),
    val order: List<String> = emptyList(),
    val separator: String? = null,
    val logo: String? = null,
    val bookClubName: String? = null,
    val supportUrl: String? = null,
    val finderServiceAvailable: Boolean = false
)

/** Gamification: [showRankingsSection] when rankings are shown beside the badges. */
data class GamificationConfiguration(val showRankingsSection: Boolean = false)
