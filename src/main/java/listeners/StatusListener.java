/*
 * Callback pair for a call that answers with a status string.
 */
package listeners;

/**
 * Told the status a call answered (e.g. a user's status), or the error message.
 */
public interface StatusListener {

  void onSuccess(String status);

  void onError(String message);
}
