package catalog

/** An entry of the library catalogue's front page (a section with its link). */
data class CatalogEntry(
    val id: String = "",
    val title: String = "",
    val url: String? = null
)
