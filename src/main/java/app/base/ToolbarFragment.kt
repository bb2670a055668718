package app.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import dialog.DialogUtils
import es.velvitro.savia.R
import velvitro.reader.main.view.MainActivity
import org.koin.androidx.scope.d_2
import settings.LanguageSettings

/**
 * Toolbar configuration and shared UI helpers
 */
open class ToolbarFragment(
    private val reloadOnVisible: Boolean = true
) : d_2() {

    private var title: String? = null
    private var showBackButton = false
    private var toolbarColor: Int? = R.color.color_02

    private var host: ToolbarHost? = null

    /**
     * Resolved on first access and reused afterwards; SYNCHRONIZED stops two concurrent first
     * reads from resolving it twice.
     */
    protected val viewModel: LanguageSettings by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        y00.a_2.a(this).f(LanguageSettings::class, null, null)
    }

    override fun T4(context: Context) {
        super.T4(context)
        // The host is kept only when the context implements ToolbarHost. Otherwise it stays null,
        // and every host-based helper below silently does nothing.
        if (context is ToolbarHost) host = context
    }

    override fun g5(hidden: Boolean) {
        super.g5(hidden)
        // 2 and 1 are the View importance values that hide or expose this subtree to accessibility
        // while the fragment is hidden or shown.
        if (z4() != null) c6().importantForAccessibility = if (hidden) 2 else 1
        // The saved toolbar is reapplied before reloading, so a fragment shown again gets its own
        // title and back button back over whatever another screen set.
        if (!hidden && reloadOnVisible) {
            restoreToolbar()
            reloadContent()
        }
    }

    open fun reloadContent() {
        return j6(true)
    }

    override fun r5() {
        super.r5()
        reloadContent()
    }

    override fun u5() {
        super.u5()
        if (M3() != null && M3() is BaseAppCompatActivity) {
            val parent = (Z5() as BaseAppCompatActivity).visibleFragment
            if (parent != null && parent is ToolbarFragment) {
                val toolbar = parent as ToolbarFragment
                toolbar.reloadContent()
            }
        }
    }

    /**
     * Recover screen tittle and back button
     */
    protected fun restoreToolbar() {
        // Replays the last values stored by configureToolbar. Before any call this gives an empty
        // title, no back button and R.color.color_02.
        configureToolbar(title ?: "", showBackButton, toolbarColor)
    }

    fun configureToolbar(
        title: String,
        showBackButton: Boolean = true,
        toolbarColor: Int? = null
    ) {
        // Stored first so that restoreToolbar can replay exactly this setup later.
        this.title = title
        this.showBackButton = showBackButton
        this.toolbarColor = toolbarColor

        val actionBar = (Z5() as AppCompatActivity).A1()
        actionBar?.H()
        actionBar?.y(true)
        if (showBackButton) {
            actionBar?.x(true)
            actionBar?.w(true)
            actionBar?.C(k1.a_2.e(b6(), R.drawable.i_arrow_back_header_24))
            // The icon tint is applied only when a back button is shown and a color was given.
            toolbarColor?.let { color -> setActivityColor(color) }
            actionBar?.A(R.string.STRING_REUSABLE_BACK_BUTTON)
        } else {
            actionBar?.x(false)
            actionBar?.w(false)
        }

        Z5().setTitle(title)
    }

    fun setToolbarTitle(title: String) {
        // Defaults apply here: the back button is turned on and the stored color becomes null, so
        // a later restoreToolbar skips tinting.
        configureToolbar(title = title)
    }

    fun setToolbarColor(color: Int) {
        runOnActivityUi { applyToolbarColor(color) }
    }

    private fun applyToolbarColor(color: Int) {
        if (M3() == null) return

        val actionBar = (M3() as AppCompatActivity).A1()
        actionBar?.u(ColorDrawable(k1.a_2.c(b6(), color)))
    }

    protected open fun setActivityColor(color: Int) {
        if (Z5() is BaseAppCompatActivity) {
            ((Z5() as BaseAppCompatActivity)).setNavigationIconTint(color)
        }
    }

    protected fun tintMenu(menu: Menu, color: Int) {
        runOnActivityUi { tintMenuIcons(menu, color) }
    }

    private fun tintMenuIcons(menu: Menu, color: Int) {
        // Items without an icon are skipped. The color is a resource id and is resolved to a color
        // before the SRC_IN filter is built.
        for (index in 0 until menu.size()) {
            menu.getItem(index).icon?.setColorFilter(
                n1.a_2.a(k1.a_2.c(b6(), color), n1.b_2.SRC_IN)
            )
        }
    }

    fun setMainNavigationEnabled(enabled: Boolean) {
        if (M3() == null) return

        if (Z5() is MainActivity) {
            ((Z5() as MainActivity)).setNavigationEnabled(enabled)
        }
    }

    protected fun goToMainScreen() {
        if (M3() == null) return

        if (Z5() is MainActivity) {
            ((Z5() as MainActivity)).navigateToMain()
        }
    }

    protected fun runOnActivityUi(action: Runnable) {
        // With no host the action is dropped, not run on the current thread.
        host?.runOnUiThread(action)
    }

    protected fun showAlertOnHost(title: String, message: String) {
        host?.showAlertDialog(title, message)
    }

    fun showError(error: String) {
        DialogUtils.showErrorDialog(b6(), error)
    }

    protected fun showNoInternetError() {
        DialogUtils.showDialog(
            b6(), false, R.string.ALERT_TITLE_ERROR,
            R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY
        )
    }

    fun showErrorFromResource(error: Int) {
        showError(u4(error))
    }

    protected fun showToast(message: Int, duration: Int) {
        Toast.makeText(b6(), message, duration).show()
    }

    protected fun notifyHostReady() {
        host?.onBackRequested()
    }

    fun showMessageDialog(
        title: Int,
        message: String,
        action: Int,
        onActionClickListener: () -> Unit
    ) {
        DialogUtils.showMessageDialog(
            b6(), true, "", message, b6().getString(action),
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
            b6(), true, title, message, b6().getString(action), u4(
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
            b6(), true, title, message, actionText, cancelText,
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
            b6(), true, title, message, action,
            onPositiveButtonClickListener = onActionClickListener
        )
    }

    /**
     * Implemented by the attached context. Without it the fragment still works but shows no host
     * alerts and posts no UI actions.
     */
    interface ToolbarHost {
        fun showAlertDialog(title: String, message: String)
        fun runOnUiThread(action: Runnable)
        fun onBackRequested()
    }
}
