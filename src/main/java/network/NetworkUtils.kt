/*
 * Answers connection questions from ConnectivityManager's active network at call time and combines
 * them with the reader's keep-alive setting. Each method is open, so a subclass can replace it.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import storage.ReaderRepository

/**
 * The connection the player streams over, and whether the reader's Wi-Fi-only setting (keep-alive
 * disabled) forbids it.
 */
@Suppress("DEPRECATION")
open class NetworkUtils(private val context: Context) {

    private val connectivity: ConnectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * With no active network, activeNetworkInfo is null and the comparison with true gives false.
     */
    open fun isConnected(): Boolean = connectivity.activeNetworkInfo?.isConnected == true

    open fun isWifi(): Boolean = isConnected() && connectivity.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI

    open fun isOnMobileData(): Boolean = isConnected() && connectivity.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE

    /** True when only Wi-Fi may be used and the device is not on Wi-Fi. */
    open fun isWifiOnly(): Boolean = ReaderRepository(context).isKeepAliveDisabled() && !isWifi()
}
