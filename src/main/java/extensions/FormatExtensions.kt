package extensions

/**
 * A format type is a streaming one when its name says so, e.g. EPUB_STREAMING or
 * AUDIO_STREAMING. A missing type is not.
 */
fun String?.isStreamingType(): Boolean = this?.contains("STREAMING", ignoreCase = true) == true
