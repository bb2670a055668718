package annotations

/** A highlighted passage as the reader shows it: its text, its chapter and where it starts (0 to 1). */
data class ReaderAnnotation(val id: String, val text: String, val chapter: Int, val progress: Double)
