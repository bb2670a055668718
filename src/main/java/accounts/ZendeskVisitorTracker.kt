/*
 * Reports the creating activity's simple class name to the chat SDK as the visitor path, once,
 * when constructed.
 */
package accounts

import android.app.Activity
import zendesk.chat.Chat

/**
 * Tells the chat service which screen the user is on, so an agent sees where a conversation
 * started. Created by each activity as it is created.
 */
class ZendeskVisitorTracker(activity: Activity) {
    init {
        Chat.INSTANCE.setVisitorPath(activity.javaClass.simpleName)
    }
}
