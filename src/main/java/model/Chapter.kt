/*
 * Pairs chapter data with a natural ordering, so sorted() or a sorted set gives play order without
 * a separate comparator.
 */
package model

/**
 * One playable part of an audio or video record, in play order. duration is in seconds. Chapters
 * sort by order, then id.
 */
data class Chapter(
    val id: Int,
    val title: String,
    val loanId: String,
    val playerId: String,
    val duration: Long,
    val order: Int
) : Comparable<Chapter> {
    override fun compareTo(other: Chapter): Int =
        compareValuesBy(this, other, Chapter::order, Chapter::id)
}
