package carousel

/** A record shown in a home-screen carousel. */
data class CarouselItem(
    val recordId: String = "",
    val title: String = "",
    val author: String = "",
    val coverUrl: String? = null
)
