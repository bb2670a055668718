package velvitro.reader_kotlin.ui.lists.models

/** A search ready for the search screen: what was asked and how much was found. */
data class SearchResultUi(
    val query: String,
    val filter: String,
    val total: Int,
    val titles: List<String>
)
