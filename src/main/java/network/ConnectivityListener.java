/*
 * Receives connect events with a network type code, and disconnect events.
 */
package network;

public interface ConnectivityListener {

  void onConnected(int netType);

  void onDisconnected();

}
