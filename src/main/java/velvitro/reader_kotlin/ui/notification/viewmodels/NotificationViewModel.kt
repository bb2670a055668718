/*
 * Keeps an unread count that starts at zero and changes only when a caller reports a load.
 */
package velvitro.reader_kotlin.ui.notification.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The user's notifications as the drawer and the notifications screen show them: how many are
 * unread.
 */
class NotificationViewModel : ViewModel() {

    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount.asStateFlow()

    /**
     * Collectors get only the latest count. Reporting the same number twice emits nothing new.
     */
    fun onNotificationsLoaded(unread: Int) {
        _unreadCount.value = unread
    }
}
