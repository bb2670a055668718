package velvitro.reader.reader.selectedText.model.network.response

/** The library's translation of a selected [text]: [title] heads it, [translation] is in [language]. */
data class TranslationResponse(
    val text: String = "",
    val language: String = "",
    val title: String = "",
    val translation: String = ""
)
