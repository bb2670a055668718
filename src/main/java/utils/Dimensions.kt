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

/** True when the device is connected to a network. */
fun isNetworkAvailable(context: android.content.Context): Boolean = network.NetworkUtils(context).isConnected()

/** True where the build hides the search screen's own search bar (R.bool.hiddenToolbarSearch). */
fun shouldHideSearchToolbar(context: android.content.Context): Boolean =
    context.resources.getBoolean(es.velvitro.savia.R.bool.hiddenToolbarSearch)

/** Closes the soft keyboard of [activity]'s focused view (or its window). */
fun hideKeyboard(activity: androidx.appcompat.app.AppCompatActivity) {
    // With nothing focused, the window's decor view still supplies a token.
    val token = (activity.currentFocus ?: activity.window.decorView).windowToken
    // A missing InputMethodManager makes this a no-op.
    activity.getSystemService(android.view.inputmethod.InputMethodManager::class.java)?.hideSoftInputFromWindow(token, 0)
}
/** [dp] density-independent pixels in pixels of this screen. */
fun dpToPx(dp: Int): Int = dp.dp()

/** The device's language (ISO 639 code), e.g. the target of a translation. */
fun getDeviceLanguage(): String = java.util.Locale.getDefault().language
