/*
 * Data of the user's favourites: each saved record, and one page of them with a total.
 */
package favorites

data class FavoriteItem(
    val recordId: String = "",
    val title: String = "",
    val coverUrl: String? = null,
    val addedDate: Long = 0L
)

data class FavoritesPage(
    val items: List<FavoriteItem> = emptyList(),
    val page: Int = 0,
    val total: Int = 0
)
