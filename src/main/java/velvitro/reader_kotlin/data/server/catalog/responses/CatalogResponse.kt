package velvitro.reader_kotlin.data.server.catalog.responses

/** A catalogue section as the server sends it. */
data class CatalogResponse(
    val id: String? = null,
    val title: String? = null,
    val url: String? = null
)
