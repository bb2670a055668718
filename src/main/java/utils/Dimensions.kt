package utils

/** True when [text] has a character other than white space. */
fun hasText(text: String?): Boolean = !text.isNullOrBlank()
