package session

import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel

/** Whether a user is signed in on this device, as the account screen asks its view model. */
val UserAccountViewModel.isLoggedIn: Boolean
    get() = sessionStore.isLoggedIn()
