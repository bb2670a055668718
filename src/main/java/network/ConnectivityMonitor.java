/*
 * Tracks whether the device is online and passes each change to registered listeners. init creates
 * one instance. Its constructor subscribes to ReactiveNetwork on an io thread and gets events on
 * the main thread. Each event reads the active network again from ConnectivityManager, stores the
 * result in the static connected flag, and calls onConnected or onDisconnected on every listener.
 * The listener list and the flag are static, so all callers share them.
 */
package network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConnectivityMonitor {
  /**
   * The list is shared across the process; addListener skips duplicates, so each listener is
   * notified once per change.
   */
  private static final List<ConnectivityListener> listeners = new ArrayList<>();
  private static boolean connected = false;
  private static ConnectivityMonitor instance;
  private final Context context;

  @SuppressLint("CheckResult") public ConnectivityMonitor(Context context) {
    this.context = context;
    ReactiveNetwork.observeNetworkConnectivity(context)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(action -> onConnectivityChanged(context, action), error -> onError(error));
  }

  /**
   * A missing ConnectivityManager counts as offline. Listeners are notified on every call, even
   * when the state has not changed.
   */
  private static void updateConnectionState(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    if (cm != null) {
      NetworkInfo networkInfo = cm.getActiveNetworkInfo();
      connected = networkInfo != null && networkInfo.isConnected();
    } else {
      connected = false;
    }
    notifyListeners(context);
  }

  private static void notifyListeners(Context context) {
    int networkType = CookieManagerHelper.getConnectionType(context);
    // Both checks must pass. A live link that is neither Wi-Fi nor mobile gets type NONE from
    // CookieManagerHelper, so it is reported as disconnected.
    if (connected && networkType != CookieManagerHelper.NETWORK_TYPE_NONE) {
      notifyConnected(networkType);
    } else {
      notifyDisconnected();
    }
  }

  private static void notifyConnected(int networkType) {
    for (ConnectivityListener listener : listeners) {
      listener.onConnected(networkType);
    }
  }

  private static void notifyDisconnected() {
    for (ConnectivityListener listener : listeners) {
      listener.onDisconnected();
    }
  }

  /**
   * Only the first call creates the monitor, and it pushes the current state once right away.
   * Later calls do nothing, even with a different context.
   */
  public static void init(Context context) {
    if (instance == null) {
      instance = new ConnectivityMonitor(context);
      updateConnectionState(context);
    }
  }

  public static void addListener(ConnectivityListener listener) {
    if (!listeners.contains(listener)) listeners.add(listener);
  }

  /**
   * The Connectivity value is only logged; the state is read again from the system rather than
   * taken from the event.
   */
  private void onConnectivityChanged(Context context, Connectivity action) throws Exception {
    Logger.log(getClass().getName(), "Connectivity --> " + action.toString());
    updateConnectionState(context);
  }

  /**
   * Stream errors are only logged; listeners are not notified.
   */
  private void onError(Throwable t) throws Exception {
    Logger.log(getClass().getName(), "Throwable --> " + t.getMessage());
  }

  public static void removeListener(ConnectivityListener listener) {
    if (listeners != null) listeners.remove(listener);
  }
}
