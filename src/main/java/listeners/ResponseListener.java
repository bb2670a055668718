/*
 * Callback pair for a list call: one item on success, or a message on failure.
 */
package listeners;

import velvitro.reader.main.model.network.response.ListResponse;

/**
 * Told the first item a call answered, or the error message ("" for an empty answer).
 */
public interface ResponseListener {

  void onSuccess(ListResponse.Item item);

  void onError(String message);
}
