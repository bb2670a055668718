/*
 * Shared base for the app's activities: it applies the stored language to each context, sets
 * orientation and toolbar state, shows dialogs, and runs device and app-update checks each time
 * the activity resumes. The locale path runs from attachBaseContext and onResume through
 * applyAppLocale into wrapContextWithLocale. That step rewrites the resources configuration and
 * the default locale, then initializes the chat SDK. The update path runs from checkDailyUpdate to
 * checkForAppUpdate, which asks Play in-app updates for info and hands it to handleUpdateInfo and
 * handleInstallStatus. The flows they start report back through onActivityResult and the
 * install-state listener. Subclasses override isFullscreen and the open refresh hooks, and
 * fragments drive the toolbar through the ToolbarHost methods.
 */
package app.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.Lifecycle
import accounts.ZendeskAccountProvider
import analytics.AnalyticsTracker
import app.reader.store.SessionStore
import accounts.ZendeskVisitorTracker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
import device.isPhone
import device.isRootedDevice
import extensions.isTablet
import dialogs.DialogHelper
import es.velvitro.savia.R
import logging.Logger
import velvitro.reader.base.view.BaseFragment
import velvitro.reader_kotlin.ui.bookshelf.views.BookshelfFragment
import velvitro.reader_kotlin.ui.catalog.views.CatalogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeActivity
import org.koin.core.component.getScopeName
import org.koin.core.error.ClosedScopeException
import org.koin.java.KoinJavaComponent
import preferences.PreferencesStore
import preferences.UpdateDatePrefs
import progress.CustomProgressDialog
import settings.LanguageSettings
import zendesk.chat.Chat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseActivity : ScopeActivity(), ToolbarFragment.ToolbarHost {

    /**
     * Created in onCreate; it backs both the blocking message dialog opened by showAlertDialog and
     * hideProgressDialog.
     */
    private lateinit var progressDialog: CustomProgressDialog
    private lateinit var zendeskTracker: ZendeskVisitorTracker
    /**
     * Assigned only in checkForAppUpdate, so the restart snackbar, the unregister step and the
     * restart action must not run before an update check has started.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var installStateListener: InstallStateUpdatedListener
    /**
     * Remembers the last chosen navigation icon so that updateToolbar and setNavigationIconTint
     * reuse it instead of falling back to the back arrow.
     */
    private var navigationIconRes: Int = R.drawable.i_arrow_back_header_24
    /**
     * Resolved from Koin on first access; attachBaseContext reads it before onCreate runs.
     */
    private val languageSettingsLazy: Lazy<LanguageSettings> = inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val languageSettings: LanguageSettings
        get() = languageSettingsLazy.value
    private val preferencesLazy: Lazy<PreferencesStore> = inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val preferencesStore: PreferencesStore
        get() = preferencesLazy.value
    private val updateDatePrefsLazy: Lazy<UpdateDatePrefs> = inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val updateDatePrefs: UpdateDatePrefs
        get() = updateDatePrefsLazy.value

    companion object {
        /**
         * Must match the request code checked in onActivityResult, or update results go untracked.
         */
        private const val MY_REQUEST_CODE = 16
        /**
         * Minimum client staleness, in days, before a flexible update is offered.
         */
        private const val minStalenessDays = 15
    }

    open fun isFullscreen(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is requested before the superclass creates the activity, so the first layout
        // already uses it.
        applyOrientation()
        super.onCreate(savedInstanceState)
        zendeskTracker = ZendeskVisitorTracker(this)
        progressDialog = CustomProgressDialog(this)
        // Every back-stack change lets the newly visible fragment reload or restore its toolbar.
        supportFragmentManager.addOnBackStackChangedListener {
            refreshVisibleFragment()
        }
        supportActionBar?.elevation = resources.getDimension(R.dimen.toolbar_elevation)
    }

    /**
     * Keeps the activity on the application's current configuration, including the locale set by
     * wrapContextWithLocale, and carries over only the uiMode (night mode) from the requested
     * override.
     */
    override fun applyOverrideConfiguration(newConfig: Configuration?) {
        if (newConfig != null) {
            val uiMode: Int = newConfig.uiMode
            val contextConfig: Configuration = applicationContext.resources.configuration
            // setTo copies every field, so uiMode has to be saved first and put back afterwards.
            newConfig.setTo(contextConfig)
            newConfig.uiMode = uiMode
        }
        super.applyOverrideConfiguration(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button acts like the system back press; the superclass result is
            // still returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()
        // The returned context is discarded. The call is made for its side effects: it updates
        // application resources, sets the default locale and initializes chat again with the
        // current language code.
        applyAppLocale(applicationContext)
        // Runs on every resume, so a rooted device sees the blocking dialog again each time the
        // activity returns to the foreground.
        checkRootedDevice()
        checkDailyUpdate()
    }

    override fun hideProgressDialog() {
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    fun setAppBarElevation(isFlat: Boolean, appBarLayout: AppBarLayout?) {
        appBarLayout?.let {
            // A flat bar gets 0 and any other bar gets 4 pixels, given as raw pixels, not dp.
            it.elevation = if (isFlat) 0.0f else 4.0f
        }
    }

    /**
     * Stores the new code, then restarts this same activity class in a fresh, cleared task so that
     * attachBaseContext rebuilds every resource with the new locale.
     */
    open fun changeLanguage(codeLanguage: String) {

        languageSettings.languageCode  = codeLanguage

        val refresh = Intent(this, this.javaClass)
        refresh.putExtra("bundle_need_refresh", true)

        refresh.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(refresh)
    }

    private fun checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // The listener is created before the info is requested, because handleUpdateInfo registers
        // it when it starts a flexible flow.
        installStateListener = InstallStateUpdatedListener { state -> onInstallStateChanged(state) }
        // Two separate success listeners on the update info: the first decides whether to offer a
        // flexible update, the second resumes an immediate flow or offers a restart for an update
        // already downloaded.
        appUpdateManager?.appUpdateInfo
            ?.addOnSuccessListener { handleUpdateInfo(it) }
        appUpdateManager?.appUpdateInfo
            ?.addOnSuccessListener { info -> handleInstallStatus(info) }
    }

    private fun onInstallStateChanged(state: InstallState) {
        // Only the finished download matters here; the snackbar it shows also unregisters this
        // listener, so it fires once.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showRestartSnackbar()
        }
    }

    private fun handleUpdateInfo(appUpdateInfo: AppUpdateInfo) {
        // The info task can finish after the user has left the screen, so nothing is recorded or
        // shown unless the activity is at least started.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val today = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date())
            // Records today's date in the "yyyy/MM/dd" format even when no update flow starts.
            updateDatePrefs.lastUpdateDate = today
            // A null staleness counts as 0, which is below minStalenessDays, so a flexible
            // update needs known staleness. For example, 20 days starts the flow and 10 days does
            // not.
            val stalenessDays = appUpdateInfo.clientVersionStalenessDays() ?: 0

            when {
                appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) &&
                        minStalenessDays <= stalenessDays -> {

                    // Registered before the flow starts, so a download that finishes in the
                    // background still brings up the restart snackbar.
                    appUpdateManager.registerListener(installStateListener)
                    startFlexibleUpdate(appUpdateInfo)
                }
                // When no update is available and the reported version code is above the fixed
                // threshold, a dialog is shown with the unsupported-version message, filled in
                // with its literal argument.
                appUpdateInfo.updateAvailability() != UPDATE_AVAILABLE &&
                        appUpdateInfo.availableVersionCode() > 5105 -> {
                    val msg = String.format(
                        Locale.ROOT,
                        getString(R.string.ERROR_UNSUPPORTED_ANDROID_VERSION),
                        "whitelabel"
                    )
                    DialogHelper.showUpdateDialog(
                        this,
                        false,
                        getString(R.string.REUSABLE_KEY_ACCEPT),
                        msg
                    )

                }
            }
        }
    }
    private fun handleInstallStatus(appUpdateInfo: AppUpdateInfo) {
        // Both checks are independent: a download that finished in an earlier session offers a
        // restart, and an immediate update left unfinished is started again.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) showRestartSnackbar()
        if (appUpdateInfo.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) startImmediateUpdate(appUpdateInfo)
    }
    override fun showAlertDialog(title: String, message: String) {
        // Ignored while the progress dialog is showing, or with no message to show.
        if (!progressDialog.isShowing && message.isNotEmpty()) {
            // Posted to the UI thread so background callers can use it; updateProgressDialog
            // checks isFinishing again when the posted block runs.
            runOnUiThread { updateProgressDialog(title, message) }
        }
    }

    private fun checkRootedDevice() {
        if (isRootedDevice()) {
            // Tracking and logging happen on every resume of a rooted device, before the dialog is
            // posted.
            track("EVENT_NOTIFY_ROOT_DEVICE")
            Logger.logRootedDevice()
            runOnUiThread { showRootedDeviceDialog() }
        }
    }

    private fun showRootedDeviceDialog() {
        try {
            val title = getString(R.string.STRING_ERROR_MESSAGE_DIALOG_TITLE_ROOTED_DEVICES)
            val message = getString(R.string.STRING_ERROR_MESSAGE_DIALOG_MESSAGE_ROOTED_DEVICES)
            // Not cancelable, and accepting finishes the activity, so the user cannot go on past
            // this dialog.
            showDialog(false, title, message, R.string.REUSABLE_KEY_ACCEPT, { finish() })
        } catch (ignored: ClosedScopeException) {
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun checkDailyUpdate() {
        // A true value in the boolean resource turns off the daily update check entirely.
        if (resources.getBoolean(R.bool.hiddenStatusUpdate)) return
        // With no visible fragment, or a fragment without a scope name, there is nothing to
        // compare, so the check stops.
        if (getVisibleFragment()?.let { it.getScopeName() } == null) return
        try {
            // The Koin scope name of the visible fragment holds its class name, and only the
            // bookshelf and catalog screens trigger the update check.
            val currentFragmentClassName = getVisibleFragment()
                ?.let { it.getScopeName().value }
                .orEmpty()
            if (currentFragmentClassName == BookshelfFragment::class.java.name ||
                currentFragmentClassName == CatalogFragment::class.java.name
            ) {
                val lastUpdate = preferencesStore.lastUpdateDate
                val dateFormat = SimpleDateFormat("yyyy/MM/dd")
                val actualDate = dateFormat.format(Date())
                if (lastUpdate.isNotEmpty()) {
                    // A stored date parses to that day's midnight, so a date from today or earlier
                    // counts as before now and does not return here; only a stored date from the
                    // future stops the check.
                    if (!dateFormat.parse(lastUpdate).before(Date())) return
                    // Already checked today
                    if (String.format(actualDate, dateFormat) == String.format(lastUpdate, dateFormat)) return
                }
                // Reached when no date is stored or when the stored day differs from today.
                checkForAppUpdate()
            }
        } catch (ignored: ClosedScopeException) {
        }
    }

    private fun applyAppLocale(context: Context): Context {
        val code = languageSettings.languageCode
        // Builds a Locale from the stored code alone, with no country part.
        return wrapContextWithLocale(context, Locale(code))
    }

    override fun attachBaseContext(newBase: Context) {
        // Each activity starts from a context already rewritten to the chosen language.
        super.attachBaseContext(applyAppLocale(newBase))
    }

    private fun wrapContextWithLocale(context: Context, locale: Locale): Context {
        val resources = context.resources
        val configuration = resources.configuration
        // Changes the configuration object of the passed context's resources in place, and also
        // sets the JVM-wide default locale used by formatting such as SimpleDateFormat.
        configuration.setLocale(locale)
        Locale.setDefault(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        // Chat is initialized here, so it runs on every attach and every resume, after the locale
        // has been applied.
        initZendeskChat(context)
        // The returned context carries the new locale for the caller, separately from the in-place
        // update above.
        return context.createConfigurationContext(configuration)
    }
    private fun initZendeskChat(context: Context) {
        // Resolved through the global Koin container rather than the activity scope, because this
        // runs from attachBaseContext before the scope exists.
        val config = KoinJavaComponent.inject<SessionStore>(SessionStore::class.java).value.configuration
        // A missing configuration counts as disabled.
        if (config?.isZendeskEnabled == true) {
            Chat.INSTANCE.init(context, String(ZendeskAccountProvider.getInstance(context).zendeskAccountKey))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results of the update flows, which use this request code, are tracked; any other
        // result code, such as a flow failure, is ignored.
        if (requestCode == MY_REQUEST_CODE) {
            when (resultCode) {
                RESULT_OK -> {
                    Log.i("Update version", "" + requestCode)
                    track("EVENT_ACCEPT_UPDATE_APP")
                }
                RESULT_CANCELED -> track("EVENT_DISCARD_UPDATE_APP")
            }
        }
    }

    private fun resolveTracker(tracker: Lazy<AnalyticsTracker>): AnalyticsTracker {
        return tracker.value
    }

    private fun updateProgressDialog(title: String, message: String) {
        if (!isFinishing) {
            progressDialog.setTitle(title)
            progressDialog.setMessage(message)
            // The dialog blocks the screen until hideProgressDialog is called; neither back nor an
            // outside touch closes it.
            progressDialog.setCancelable(false)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.show()
        }
    }

    private fun track(eventName: String) {
        // A fresh Lazy is made on each call and resolved at once by resolveTracker.
        val tracker: Lazy<AnalyticsTracker> = inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
        resolveTracker(tracker).trackEvent(eventName)
    }

    private fun startFlexibleUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            // The result comes back through onActivityResult; a failure to send the intent is
            // ignored, and no update starts.
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.FLEXIBLE,
                this,
                MY_REQUEST_CODE
            )
        } catch (ignored: IntentSender.SendIntentException) {
        }
    }

    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            // Used only to resume a developer-triggered update that is already in progress.
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                this,
                MY_REQUEST_CODE
            )
        } catch (ignored: IntentSender.SendIntentException) {
        }
    }

    private fun showRestartSnackbar() {
        // The snackbar stays until acted on; its action installs the downloaded update, which
        // restarts the app.
        Snackbar.make(findViewById(android.R.id.content), R.string.ALERT_APP_UPDATE, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.REUSABLE_KEY_RESTART) { onRestartClicked(it) }
            .setActionTextColor(resources.getColor(R.color.app_color))
            .show()
        // Unregistered right after showing, so later install-state events do not stack more
        // snackbars.
        unregisterInstallListener()
    }

    private fun unregisterInstallListener() {
        appUpdateManager.unregisterListener(installStateListener)
    }

    private fun onRestartClicked(view: View) {
        appUpdateManager.completeUpdate()
    }

    private fun refreshVisibleFragment() {
        // ToolbarFragment is checked first, and any other fragment type is left alone.
        when (val f = getVisibleFragment() ?: return) {
            is ToolbarFragment -> f.reloadContent()
            is BaseFragment -> f.restoreToolbar()
        }
    }

    fun showBackArrow() {
        navigationIconRes = R.drawable.i_arrow_back_header_24
        // The drawable is applied at once, and the stored resource id is reused by later toolbar
        // updates and tinting.
        applyNavigationIcon(ContextCompat.getDrawable(this, navigationIconRes))
    }

    fun showCloseIcon() {
        navigationIconRes = R.drawable.i_close_24
        applyNavigationIcon(ContextCompat.getDrawable(this, navigationIconRes))
    }

    open fun showCloseIconSuggest() {
        navigationIconRes = R.drawable.i_close_24_suggest
        applyNavigationIcon(ContextCompat.getDrawable(this, navigationIconRes))
    }

    private fun applyNavigationIcon(drawable: Drawable?) {
        // With no action bar, as in layouts without a toolbar, nothing changes.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(drawable)
            supportActionBar!!.setHomeActionContentDescription(R.string.STRING_REUSABLE_BACK_BUTTON)
        }
    }

    fun showToast(text: String, duration: Int) {
        Toast.makeText(this, text, duration).show()
    }

    fun applyOrientation() {
        when {
            // Tablets follow the sensor in every orientation, phones keep whatever orientation
            // they already have, and any other device is locked to portrait.
            isTablet(this) -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
            isPhone() -> {
            }
            else -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Accepts either a color resource id or a raw ARGB value: if the id lookup throws
     * NotFoundException, the argument itself is used as the color.
     */
    fun setNavigationIconTint(colorResId: Int) {
        @ColorInt var color = colorResId
        try {
            color = ContextCompat.getColor(this, colorResId)
        } catch (ignored: Resources.NotFoundException) {
        }
        // Loads the current navigation icon again, so the tint follows the last showBackArrow or
        // showCloseIcon choice.
        val d = ResourcesCompat.getDrawable(resources, navigationIconRes, null)
        // SRC_ATOP paints the color only where the icon has pixels, so its shape and transparency
        // stay.
        if (d != null) d.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
        applyNavigationIcon(d)
    }

    @Synchronized
    fun updateToolbar(title: String?, showBackButton: Boolean) {
        if (supportActionBar!=null) {
            supportActionBar?.show()
            supportActionBar?.setDisplayShowTitleEnabled(true)
            if (showBackButton) {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
                // Uses the remembered icon, so a close icon chosen earlier stays in place.
                supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(this, navigationIconRes))
                supportActionBar?.setHomeActionContentDescription(R.string.STRING_REUSABLE_BACK_BUTTON)
            } else {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                supportActionBar?.setDisplayShowHomeEnabled(false)
            }
            setTitle(title)
        }
    }

    open fun raiseToolbarElevation() {
        // Both elevation overrides assume an action bar exists and throw when there is none.
        supportActionBar!!.elevation = 4f
    }

    open fun resetToolbarElevation() {
        supportActionBar!!.elevation = 0f
    }

    open fun refreshContent() {}

    open fun refreshToolbar() {}

    fun setToolbarTitleColor(argbColor: Int) {
        // Returns silently when there is no action bar or the title is still null, so the title
        // must be set first.
        val ab = supportActionBar ?: return
        val titleText = ab.title ?: return
        val colored = SpannableString(titleText)
        // One span covers the whole title, from 0 to its full length.
        colored.setSpan(
            ForegroundColorSpan(argbColor),
            0,
            colored.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        supportActionBar?.title = colored
    }

    override fun setTitle(title: CharSequence?) {
        // Lets any thread set the title; on the UI thread runOnUiThread runs the block at once.
        runOnUiThread { setToolbarTitle(title) }
    }

    private fun setToolbarTitle(title: CharSequence?) {
        supportActionBar?.setTitle(title)
    }

    fun ensureToolbarVisible() {
        if (supportActionBar!=null) {
            if (!supportActionBar!!.isShowing) supportActionBar!!.show()
        }
    }

    fun hideToolbar() {
        if (supportActionBar!=null) {
            if (supportActionBar!!.isShowing) supportActionBar!!.hide()
        }
    }

    fun showDialog(
        isCancelable: Boolean,
        title: String,
        message: String,
        @StringRes positiveRes: Int? = null,
        positiveAction: (() -> Unit)? = null,
        @StringRes negativeRes: Int? = null,
        negativeAction: (() -> Unit)? = null,
    ) {
        // The positive button always exists and defaults to the accept label; a negative button is
        // added only when negativeRes is given.
        val positive = getString(positiveRes ?: R.string.REUSABLE_KEY_ACCEPT)
        val negative = negativeRes?.let { getString(it) }
        DialogHelper.showDialog(
            this,
            isCancelable,
            title,
            message,
            positive,
            negative,
            positiveAction,
            negativeAction
        )
    }

    /**
     * A single accept button; accepting runs acceptButtonListener, and closing the dialog in any way
     * runs closeListener. With horizontal false the buttons are stacked.
     */
    fun showDialog(
        horizontal: Boolean,
        title: String,
        message: String,
        closeListener: (() -> Unit)? = null,
        @StringRes acceptButtonTextId: Int = R.string.REUSABLE_KEY_ACCEPT,
        acceptButtonListener: (() -> Unit)? = null,
    ) {
        // The dialog is never cancelable and has no negative button; the dismiss listener fires
        // however the dialog closes, including after accept.
        DialogHelper.showDialog(
            this, false, title, message, getString(acceptButtonTextId), null,
            acceptButtonListener, null, horizontal
        ).setOnDismissListener { closeListener?.invoke() }
    }

    fun showErrorMessage(errorMessage: String) {
        // Skipped while finishing, so no dialog is attached to an activity being closed.
        if (!isFinishing) DialogHelper.showErrorDialog(this, errorMessage)
    }

    open fun showSystemBars() {
        // From Android R the insets controller is used; older versions only clear the fullscreen
        // window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.systemBars())
        } else {
            super.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun hideSystemBars() {
        // Sticky immersive mode hides the status and navigation bars until a swipe brings them
        // back for a short time.
        var flags = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        super.getWindow().decorView.systemUiVisibility = flags
        flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        super.getWindow().addFlags(flags)

        // The action bar stays shown even though the system bars are hidden.
        if (supportActionBar!=null) supportActionBar?.show()
    }

    fun enterFullscreen() {
        // Subclasses that report themselves as already fullscreen skip this.
        if (isFullscreen()) return
        // The layout flags let content draw behind the system bars, so the layout does not jump
        // when the bars appear or hide.
        var flags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        flags = flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        super.getWindow().decorView.systemUiVisibility = flags
        flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        super.getWindow().addFlags(flags)
    }

    fun lockLandscape() {
        // Lets the sensor pick any orientation, portrait included.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    fun restorePortraitOrientation() {
        // Tablets keep their sensor-driven orientation; every other device goes back to portrait.
        if (!isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Top-level fragments are checked, a navigation host standing for the screens it shows, and
     * the first visible one in manager order wins. Returns null when none is visible.
     */
    fun getVisibleFragment(): Fragment? {
        // A navigation host is replaced by its child fragments, only one level deep, so screens
        // shown through navigation are found too.
        val fragments = supportFragmentManager.getFragments().flatMap { if (it is NavHostFragment) it.childFragmentManager.fragments else listOf(it) }
        for (f in fragments) {
            if (f != null && f.isVisible) return f
        }
        return null
    }
}
