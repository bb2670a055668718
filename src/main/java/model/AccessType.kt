/*
 * Names the two ways a loan can be opened.
 */
package model

/**
 * Where a loan is read from: Downloaded when its file is on the device, Streaming when it is read
 * from the library's server.
 */
enum class AccessType {
    Downloaded,
    Streaming
}
