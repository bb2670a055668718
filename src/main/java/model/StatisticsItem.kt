package model

/** The kinds of resource the statistics tell apart. */
enum class ResourceFormat { EBOOK, SCORM, VIDEO, AUDIO }

/**
 * One row of the reading statistics. A reading (the server's list): its number [index], when it
 * started and ended (ms, null or 0 = unknown), [pagesPerHour], [timeRead] (ms) and the pages
 * read [pageCount]. A total (one per format, StatisticsTotalFragment): [totalCount] resources,
 * [totalTimeRead] (ms) and [pageCount] pages.
 */
data class StatisticsItem(
    val index: Int = 0,
    val format: ResourceFormat = ResourceFormat.EBOOK,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val pagesPerHour: Int = 0,
    val timeRead: Long? = null,
    val pageCount: Int = 0,
    val totalCount: Int = 0,
    val totalTimeRead: Long? = null
)
