package utils

/** True for an http(s) address; anything else is taken as a local file path. */
fun isUrl(value: String): Boolean =
    value.startsWith("http://", ignoreCase = true) || value.startsWith("https://", ignoreCase = true)
