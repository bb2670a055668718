package utils

import extensions.dp

/** True when [text] has a character other than white space. */
fun hasText(text: String?): Boolean = !text.isNullOrBlank()

/**
 * The app's User-Agent: its name and build, then the platform's own agent.
 */
fun getUserAgent(): String =
    "Savia/5.1.5(5105) (Android ${android.os.Build.VERSION.RELEASE}; ${android.os.Build.MODEL}) " +
        System.getProperty("http.agent").orEmpty()

/**
 * True for an http or https URL with a host.
 */
fun isValidUrl(url: String?): Boolean =
    (android.webkit.URLUtil.isHttpUrl(url) || android.webkit.URLUtil.isHttpsUrl(url)) &&
        !android.net.Uri.parse(url).host.isNullOrEmpty()

/** [dp] density-independent pixels in pixels of this screen. */
fun dpToPx(dp: Int): Int = dp.dp()
