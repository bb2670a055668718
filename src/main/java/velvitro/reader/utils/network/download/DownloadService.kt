/*
 * Retrofit interface: @Url gives the whole address on each call, and @Streaming leaves the body on
 * the connection. The caller must therefore read and close the ResponseBody.
 */
package velvitro.reader.utils.network.download

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Fetches a file from its full URL, streamed rather than held in memory. cookies is sent as the
 * Cookie header; empty sends none of the app's.
 */
interface DownloadService {
    @Streaming
    @GET
    fun download(@Header("Cookie") cookies: String, @Url url: String): Call<ResponseBody>
}
