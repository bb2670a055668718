package velvitro.reader_kotlin.ui.commons.recordlistview.model

/** One row of a record list: a record (or a book club) of the library [libraryId]. */
data class RecordAdapterModel(
    val id: String,
    val title: String,
    val subtitle: String = "",
    val coverUrl: String? = null,
    val libraryId: String = ""
)
