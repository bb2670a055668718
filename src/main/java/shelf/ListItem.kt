package shelf

/** A record on the user's shelf, in the user's order. */
data class ListItem(
    val recordId: String = "",
    val title: String = "",
    val position: Int = 0
)
