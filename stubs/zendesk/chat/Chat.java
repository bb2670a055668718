/*
 * Here init only stores the account key, unlike the Zendesk Chat SDK, whose init prepares the SDK
 * for chat.
 */
package zendesk.chat;

import android.content.Context;

/**
 * Stand-in for the Zendesk Chat SDK (a sign-in/chat service that can't be had here). It keeps the
 * account key it was initialised with and the screens the app reports, and opens no chat.
 */
public enum Chat {
    INSTANCE;

    private String accountKey;
    private String visitorPath = "";

    public void init(Context context, String accountKey) {
        this.accountKey = accountKey;
    }

    public void setVisitorPath(String path) {
        visitorPath = path;
    }
}
