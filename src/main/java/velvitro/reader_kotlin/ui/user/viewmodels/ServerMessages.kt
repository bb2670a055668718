package velvitro.reader_kotlin.ui.user.viewmodels

import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException

/**
 * The message the library's server gave when it refused a call; null for a connection failure or
 * any other error, where screens show their generic error instead.
 */
fun Throwable.serverMessage(): String? = message.takeIf { this is ResponseException || this is KRSResponseException }
