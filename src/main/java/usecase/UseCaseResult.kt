/*
 * isSuccess checks only error, so a success may still carry null data.
 */
package usecase

/**
 * What a player use case emits: the data, or null with the error that prevented it.
 */
data class UseCaseResult<out T>(val data: T?, val error: Throwable? = null) {
    val isSuccess: Boolean
        get() = error == null
}
