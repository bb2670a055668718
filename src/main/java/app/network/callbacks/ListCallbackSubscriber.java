/*
 * Adapts a single list result to a ResponseListener, forwarding only the first item.
 */
package app.network.callbacks;

import java.util.List;

import listeners.ResponseListener;

import velvitro.reader.main.model.network.response.ListResponse;

import rx.SingleSubscriber;

public class ListCallbackSubscriber extends SingleSubscriber<List<ListResponse.Item>> {

    private final ResponseListener callback;

    public ListCallbackSubscriber(ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onError(e.getLocalizedMessage());
        }
    }

    @Override
    public void onSuccess(List<ListResponse.Item> idList) {
        if (callback != null) {
            // A null or empty list is reported as an error with an empty message. Items after the
            // first are ignored.
            if (idList != null && idList.size() > 0) {
                callback.onSuccess(idList.get(0));
            } else {
                callback.onError("");
            }
        }
    }
}
