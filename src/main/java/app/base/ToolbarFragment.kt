/*
 * Keeps the toolbar state of a screen and offers dialog, toast and host helpers to subclasses.
 * configureToolbar both applies the action bar settings and stores the title, back button and
 * color, so restoreToolbar can apply them again when the fragment is shown after being hidden. The
 * ToolbarHost is captured in onAttach only when the context implements it; otherwise
 * runOnActivityUi, showAlertOnHost and hideHostProgressDialog do nothing. reloadContent runs on
 * resume, on unhiding when reloadOnVisible is true, and on the visible fragment of a BaseActivity
 * when this fragment stops; in the base class it only enables the options menu.
 */
package app.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.appcompat.app.AppCompatActivity
import dialog.DialogUtils
import es.velvitro.savia.R
import velvitro.reader_kotlin.ui.main.MainActivity
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.ScopeFragment
import settings.LanguageSettings

/**
 * Toolbar configuration and shared UI helpers
 */
open class ToolbarFragment(
    private val reloadOnVisible: Boolean = true
) : ScopeFragment() {

    private var title: String? = null
    private var showBackButton = false
    /**
     * Used by restoreToolbar until configureToolbar overwrites it; setToolbarTitle stores null
     * here, so a later restore applies no color.
     */
    private var toolbarColor: Int? = R.color.color_02

    private var host: ToolbarHost? = null

    /**
     * Resolved from Koin on first access and then kept for the fragment's lifetime.
     */
    protected val languageSettings: LanguageSettings by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(LanguageSettings::class, null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the context does not implement ToolbarHost.
        if (context is ToolbarHost) host = context
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment is removed from accessibility, so screen readers skip views stacked
        // beneath the visible fragment.
        if (view != null) requireView().importantForAccessibility =
            if (hidden) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
        if (!hidden && reloadOnVisible) {
            restoreToolbar()
            reloadContent()
        }
    }

    /**
     * Subclasses override this to refresh their data; it is reached from onResume, onHiddenChanged
     * and another fragment's onStop.
     */
    open fun reloadContent() {
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        reloadContent()
    }

    /**
     * When this fragment stops, the fragment the activity reports as visible reloads, so a screen
     * that comes back into view after this one stops gets refreshed.
     */
    override fun onStop() {
        super.onStop()
        if (activity != null && activity is BaseActivity) {
            val parent = (requireActivity() as BaseActivity).getVisibleFragment()
            if (parent is ToolbarFragment) {
                parent.reloadContent()
            }
        }
    }

    /**
     * Recover screen tittle and back button
     */
    protected fun restoreToolbar() {
        // A missing title is restored as an empty string.
        configureToolbar(title ?: "", showBackButton, toolbarColor)
    }

    /**
     * The color is applied only when a back button is shown and the color is not null, and it
     * tints the navigation icon rather than the toolbar background.
     */
    fun configureToolbar(
        title: String,
        showBackButton: Boolean = true,
        toolbarColor: Int? = null
    ) {
        this.title = title
        this.showBackButton = showBackButton
        this.toolbarColor = toolbarColor

        // The cast throws if the activity is not an AppCompatActivity; the null-safe calls cover a
        // missing action bar.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.show()
        actionBar?.setDisplayShowTitleEnabled(true)
        if (showBackButton) {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setDisplayShowHomeEnabled(true)
            actionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(requireContext(), R.drawable.i_arrow_back_header_24))
            toolbarColor?.let { color -> setActivityColor(color) }
            actionBar?.setHomeActionContentDescription(R.string.STRING_REUSABLE_BACK_BUTTON)
        } else {
            actionBar?.setDisplayHomeAsUpEnabled(false)
            actionBar?.setDisplayShowHomeEnabled(false)
        }

        requireActivity().setTitle(title)
    }

    /**
     * Through the defaults this also shows the back button and stores a null color.
     */
    fun setToolbarTitle(title: String) {
        configureToolbar(title = title)
    }

    /**
     * The background color is not stored, so restoreToolbar does not apply it again.
     */
    fun setToolbarColor(color: Int) {
        runOnActivityUi { applyToolbarColor(color) }
    }

    private fun applyToolbarColor(color: Int) {
        // Checked again here because the host may run the action after the fragment has detached.
        if (activity == null) return

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), color)))
    }

    protected open fun setActivityColor(color: Int) {
        if (requireActivity() is BaseActivity) {
            ((requireActivity() as BaseActivity)).setNavigationIconTint(color)
        }
    }

    protected fun tintMenu(menu: Menu, color: Int) {
        runOnActivityUi { tintMenuIcons(menu, color) }
    }

    private fun tintMenuIcons(menu: Menu, color: Int) {
        // SRC_IN replaces each icon's color while keeping its alpha; items without an icon are
        // skipped.
        for (index in 0 until menu.size()) {
            menu.getItem(index).icon?.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), color), BlendModeCompat.SRC_IN)
            )
        }
    }

    fun setMainNavigationEnabled(enabled: Boolean) {
        // Does nothing outside MainActivity.
        if (activity == null) return

        if (requireActivity() is MainActivity) {
            ((requireActivity() as MainActivity)).setNavigationEnabled(enabled)
        }
    }

    protected fun goToMainScreen() {
        if (activity == null) return

        if (requireActivity() is MainActivity) {
            ((requireActivity() as MainActivity)).navigateToMain()
        }
    }

    /**
     * Runs nothing when no host was captured.
     */
    protected fun runOnActivityUi(action: Runnable) {
        host?.runOnUiThread(action)
    }

    protected fun showAlertOnHost(title: String, message: String) {
        host?.showAlertDialog(title, message)
    }

    fun showError(error: String) {
        DialogUtils.showErrorDialog(requireContext(), error)
    }

    private fun showNoInternetError() {
        DialogUtils.showDialog(
            requireContext(), false, R.string.ALERT_TITLE_ERROR,
            R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY
        )
    }

    fun showErrorFromResource(error: Int) {
        showError(getString(error))
    }

    protected fun showToast(message: Int, duration: Int) {
        Toast.makeText(requireContext(), message, duration).show()
    }

    protected fun hideHostProgressDialog() {
        host?.hideProgressDialog()
    }

    fun showMessageDialog(
        title: Int,
        message: String,
        action: Int,
        onActionClickListener: () -> Unit
    ) {
        DialogUtils.showMessageDialog(
            requireContext(), true, "", message, requireContext().getString(action),
            onPositiveButtonClickListener = onActionClickListener
        )
    }

    fun showTitledDialog(
        title: String,
        message: String,
        action: Int,
        onActionClickListener: () -> Unit,
        cancel: Int,
        onCancelClickListener: () -> Unit
    ) {
        DialogUtils.showTitledDialog(
            requireContext(), true, title, message, requireContext().getString(action), getString(
                cancel
            ), onActionClickListener, onCancelClickListener
        )
    }

    fun showTwoButtonDialog(
        title: Int,
        message: Int,
        actionText: Int,
        action: () -> Unit,
        cancelText: Int,
        onNegativeButtonClickListener: () -> Unit
    ) {
        DialogUtils.showTwoButtonDialog(
            requireContext(), true, title, message, actionText, cancelText,
            action, onNegativeButtonClickListener
        )
    }

    fun showConfirmDialog(
        title: Int,
        message: Int,
        action: Int,
        onActionClickListener: (() -> Unit)?
    ) {
        DialogUtils.showDialog(
            requireContext(), true, title, message, action,
            onPositiveButtonClickListener = onActionClickListener
        )
    }

    fun setSectionTitle(title: String, showBackButton: Boolean) {
        configureToolbar(title, showBackButton)
    }

    /**
     * showTwoButtonDialog under the parameter names its bookshelf callers use. isCancelable keeps
     * the two signatures apart.
     */
    fun showTwoButtonDialog(
        titleResource: Int,
        messageResource: Int,
        positiveTextResource: Int,
        positiveCallback: () -> Unit,
        negativeTextResource: Int,
        negativeCallback: () -> Unit,
        isCancelable: Boolean = true
    ) {
        // Unlike the earlier overload, which always passes true, this one passes isCancelable
        // through.
        DialogUtils.showTwoButtonDialog(
            requireContext(), isCancelable, titleResource, messageResource, positiveTextResource,
            negativeTextResource, positiveCallback, negativeCallback
        )
    }

    /**
     * showTitledDialog under the parameter names its bookshelf callers use. isCancelable keeps the
     * two signatures apart.
     */
    fun showTitledDialog(
        title: String,
        message: String,
        positiveTextResource: Int,
        positiveCallback: () -> Unit,
        negativeTextResource: Int,
        negativeCallback: () -> Unit,
        isCancelable: Boolean = true
    ) {
        // Both button labels are resolved from resources here, while the title and message are
        // passed as given.
        DialogUtils.showTitledDialog(
            requireContext(), isCancelable, title, message, requireContext().getString(positiveTextResource),
            requireContext().getString(negativeTextResource), positiveCallback, negativeCallback
        )
    }

    /**
     * Implemented by the activity; onAttach captures it for the host helpers above.
     */
    interface ToolbarHost {
        fun showAlertDialog(title: String, message: String)
        fun runOnUiThread(action: Runnable)
        fun hideProgressDialog()
    }
}
