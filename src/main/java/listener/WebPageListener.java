/*
 * Callbacks a page loader uses to report errors, maintenance, a lost connection and a finished
 * load.
 */
package listener;

/**
 * Callbacks from a web page's loading. onDisconnected says whether the web view is rebuilt.
 */
public interface WebPageListener {

  void onLoadError();

  void onMaintenance();

  void onDisconnected(boolean fromOffline);

  void onContentLoaded();

}
