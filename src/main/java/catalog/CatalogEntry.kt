package catalog

/** An entry of the library catalogue's front page (a section with its link). */
data class CatalogEntry(
    val id: String = "",
    val title: String = "",
    val url: String? = null,
    // a catalogue record as the search finds it: format is ebook, audio, video, html or scorm
    val author: String = "",
    val format: String = "",
    val subjects: List<String> = emptyList()
)
