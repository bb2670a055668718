package logging

/**
 * One line for the log describing an error: where it happened (screen class), a tag, the message
 * and a code, then the exception's own description.
 */
fun buildErrorLog(error: Throwable, source: Class<*>, tag: String, message: String?, code: Int): String =
    "[$tag] ${source.simpleName} code=$code: ${message ?: error.message.orEmpty()} (${error.javaClass.simpleName})"
