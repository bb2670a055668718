package velvitro.reader.main.model.network.response

/** A record's main information as its screen heads it: title, author, format and subjects. */
data class BookInfoResponse(
    val title: String = "",
    val author: String = "",
    val format: String = "",
    val subjects: List<String> = emptyList()
)
