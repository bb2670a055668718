/*
 * Holds preformatted texts for two kinds of statistics rows. The setters are private, so bind is
 * the only way to change them, and every text is empty until bind runs.
 */
package velvitro.reader_kotlin.ui.statistics.viewmodels

/** The texts of one reading row (list_item_resource_statistics), set by StatisticsReadersAdapter. */
class StatisticsReaderViewModel {
    var index = ""
        private set
    var startDate = ""
        private set
    var endDate = ""
        private set
    var pagesPerHour = ""
        private set

    fun bind(index: Int, startDate: String, endDate: String, pagesPerHour: String) {
        // For example, 3 shows as "3.".
        this.index = "$index."
        this.startDate = startDate
        this.endDate = endDate
        this.pagesPerHour = pagesPerHour
    }
}

/** The resource count of one total row (list_item_total_statistics). */
class StatisticsTotalItemViewModel {
    var total = ""
        private set

    fun bind(total: String) {
        this.total = total
    }
}
