package configmodels

/**
 * What the events screen reads of the library's configuration: the name it gives its book club
 * (learning experiences), whether it shows an events calendar, and its kind of customer.
 */
data class Config(
    val bookClubName: String,
    val eventsEnabled: Boolean,
    val customer: Customer?
) {
    /** [type] is a customer.CustomerType name (e.g. CORPORATE). */
    data class Customer(val type: String?)
}
