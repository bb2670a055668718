/*
 * Holds a book's text as the library serves it, split into titled chapters; every field has a
 * default, so an instance can be built with no arguments.
 */
package reading

/**
 * The text of a book on loan as the library serves it to the reader, chapter by chapter, with
 * the user's favourite mark on it.
 */
data class BookText(
    val recordId: String = "",
    val title: String = "",
    val chapters: List<Chapter> = emptyList(),
    val favorite: Boolean = false
) {
    data class Chapter(val title: String = "", val text: String = "")
}
