/*
 * Callbacks that the account view model uses to reach its screen during sign-out, photo changes
 * and navigation. The screen implements them, and the view model decides when each one runs.
 */
package profile

/**
 * What the account screen does for its view model while the user signs out, deactivates this
 * device or changes the photo. The view model calls these; the screen shows the result.
 */
interface ProfileActions {

    /** The work the host waited for is over: the host may go back. */
    fun onHostReady()

    /** Signs out of Google too, where this build signs in with Google. */
    fun signOutGoogle()

    /** Tells the user the session is being closed. */
    fun showLogoutConfirmation()

    /** The server closed the session and the local one is cleared. */
    fun onLoggedOut()

    /** The session could not be closed (no connection). */
    fun showLogoutError()

    /**
     * Opens a picker for a new profile photo.
     */
    fun showPhotoPicker()

    fun hideLoadingIndicator()

    /** Asks the user to confirm signing out; only the confirmation signs out. */
    fun logout()

    fun navigateToSplash()
}
