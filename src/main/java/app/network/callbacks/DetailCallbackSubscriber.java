/*
 * Adapts a single UserStatus result to a StatusListener, passing the status on success and a text
 * message on error. Nothing is called when the listener is null.
 */
package app.network.callbacks;

import java.io.IOException;

import listeners.StatusListener;

import profile.UserStatus;

import retrofit2.HttpException;

import rx.SingleSubscriber;

public class DetailCallbackSubscriber extends SingleSubscriber<UserStatus> {

    private final StatusListener callback;

    public DetailCallbackSubscriber(StatusListener callback) {
        this.callback = callback;
    }


    @Override
    public void onError(Throwable throwable) {
        // For an HTTP error, the message is the error body text. If that body cannot be read, the
        // IOException's message is passed instead. Any other throwable passes its localized
        // message.
        if (callback != null) {
            if (throwable instanceof HttpException) {
                String message = null;
                try {
                    message = ((HttpException) throwable).response().errorBody().string();
                    callback.onError(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e.getLocalizedMessage());
                }
            } else {
                callback.onError(throwable.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onSuccess(UserStatus userStatus) {
        if (callback != null) {
            callback.onSuccess(userStatus.getStatus());
        }
    }
}
