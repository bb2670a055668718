/*
 * Wraps the WebView CookieManager and answers questions about the network type. The constructor
 * gets the SessionStore from Koin, turns on cookie acceptance, sets a fixed cookie on the website
 * URL and flushes it to storage. storeCookie also parses the expiry of AWSALB cookies into the
 * session store. getCookies reads the cookies for the store's cookie URL. Static helpers map the
 * active network to the NETWORK_TYPE_* codes that ConnectivityMonitor relies on.
 */
package network;

import static org.koin.java.KoinJavaComponent.inject;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.CookieManager;

import app.reader.store.SessionStore;


import org.koin.java.KoinJavaComponent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CookieManagerHelper {

  /**
   * Codes returned by getNetworkType and getConnectionType. NONE also covers any network that is
   * neither Wi-Fi nor mobile.
   */
  public final static int NETWORK_TYPE_NONE = 0;
  public final static int NETWORK_TYPE_WIFI = 1;
  public final static int NETWORK_TYPE_CELL = 2;

  private final SessionStore preferences;
  private final CookieManager cookieManager;

  public CookieManagerHelper() {
    preferences = (SessionStore) inject(SessionStore.class).getValue();
    cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);

    storeCookie(preferences.getWebsiteUrl(), "cookiesPanelInfoClosed=true;");
    flushCookies();
  }

  /**
   * Removes every cookie without a completion callback, then flushes the store to disk.
   */
  public static void clearCookies() {
    CookieManager.getInstance().removeAllCookies(null);
    CookieManager.getInstance().flush();
  }

  /**
   * Uses the legacy NetworkInfo type. No active network gives NONE.
   */
  private static int getNetworkType(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    if (networkInfo != null) {
      if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) return NETWORK_TYPE_WIFI;
      if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) return NETWORK_TYPE_CELL;
    }
    return NETWORK_TYPE_NONE;
  }

  /**
   * On API 23 and above, only Wi-Fi, cellular or VPN transport on the active network counts as
   * connected, so other transports return false. Below API 23, any active network counts. A null
   * manager gives false.
   */
  public static boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) KoinJavaComponent.<Context>inject(Context.class)
        .getValue().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (cm != null) {
        NetworkCapabilities capabilities =
            cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (capabilities != null) {
          return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
              capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
              capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
      }
    } else {
      if (cm != null) {
        return cm.getActiveNetworkInfo() != null;
      }
    }
    return false;
  }

  public void storeCookie(String url, String cookie) {
    // Keeps the expiry of the load balancer cookie in the session store
    if (cookie.contains("AWSALB")) {
      try {
        // Takes the text between the last "Expires=" (skipping its 8 characters) and the first ";
        // Path". If the markers are missing, substring or parse throws and the catch below handles
        // it, so no expiry is saved.
        String expirationDate = cookie.substring(cookie.lastIndexOf("Expires=") + 8, cookie.indexOf("; Path"));
        // Locale.US makes English day and month names parse whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        Date datex = sdf.parse(expirationDate);
        // The expiry is stored as epoch milliseconds.
        if (datex != null) preferences.saveCookieExpiration(datex.getTime());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // The cookie is set in every case, including when parsing the expiry failed.
    cookieManager.setCookie(url, cookie);
  }

  public String getCookies() {
    String cookies = cookieManager.getCookie(preferences.getCookieUrl());
    // Returns an empty string instead of null when there are no cookies for that URL.
    return cookies == null ? "" : cookies;
  }

  public void flushCookies() {
    cookieManager.flush();
  }

  /**
   * Gives the same mapping as getNetworkType. It is package-private so ConnectivityMonitor can
   * read the type code.
   */
  static int getConnectionType(Context context) {
    int networkType = getNetworkType(context);
    if (networkType == NETWORK_TYPE_WIFI) {
      return NETWORK_TYPE_WIFI;
    } else if (networkType == NETWORK_TYPE_CELL) {
      return NETWORK_TYPE_CELL;
    } else {
      return NETWORK_TYPE_NONE;
    }
  }

  public static boolean isMobileConnection(Context context) {
    return getNetworkType(context) == NETWORK_TYPE_CELL;
  }
}
