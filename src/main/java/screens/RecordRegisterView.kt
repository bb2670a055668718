/*
 * Each constant carries the lower-case string that is sent as the record's origin when its visit
 * is registered.
 */
package screens

/**
 * The screen a record was opened from, sent with the record so its visit is registered with its
 * origin.
 */
enum class RecordRegisterView(val value: String) {
    CATALOG("catalog"),
    SEARCH("search"),
    USER_SCREENS("user_screens"),
    RESULT_NAV("result_nav")
}
