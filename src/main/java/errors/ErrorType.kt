/*
 * The kinds of playback error, which travel between the player service and the screens as
 * ordinals.
 */
package errors

/**
 * Why playback stopped with an error. The player service sends the ordinal to the screens (through
 * the pending alert), so the order is part of that contract: NONE must stay first.
 */
enum class ErrorType {
    NONE,
    ERROR_NO_INTERNET,
    ERROR_NO_WIFI,
    ERROR_UNKNOWN
}
