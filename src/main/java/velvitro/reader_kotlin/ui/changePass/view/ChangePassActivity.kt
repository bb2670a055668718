/*
 * Checks the new password locally and then sends it through ReaderApi.updateProfileField on the
 * activity's lifecycle scope. The local checks run in order: length first, then the repeated field
 * must match. The button is disabled while the request runs. On failure it is re-enabled and the
 * error is shown; on success the activity sets RESULT_OK and closes.
 */
package velvitro.reader_kotlin.ui.changePass.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityChangedPassBinding
import app.reader.store.ReaderApi
import es.velvitro.savia.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Changes the user's password on the library's server. Ends with RESULT_OK once the server took
 * the new password.
 */
class ChangePassActivity : AppCompatActivity() {

    private val readerApi: ReaderApi by inject()
    private lateinit var binding: ActivityChangedPassBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.USER_CHANGE_PASSWORD)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_changed_pass)
        binding.changeButton.setOnClickListener { changePassword() }
    }

    private fun changePassword() {
        val password = binding.newPassword.text.toString()
        // Length is checked before the match, so "abc" typed in both fields reports too short
        // rather than a mismatch.
        val error = when {
            password.length < MIN_LENGTH -> R.string.CHANGE_PASSWORD_TOO_SHORT
            password != binding.repeatPassword.text.toString() -> R.string.CHANGE_PASSWORD_MISMATCH
            else -> null
        }
        // Returns the Unit result of showError, so the method stops here whenever a check fails.
        if (error != null) return showError(getString(error))
        // Disabling the button keeps a second request from starting while one is running.
        binding.changeButton.isEnabled = false
        lifecycleScope.launch {
            try {
                readerApi.updateProfileField("password", password)
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                binding.changeButton.isEnabled = true
                showError(e.message ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
            }
        }
    }

    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Counted in chars, so a password of exactly 8 characters passes the check.
         */
        const val MIN_LENGTH = 8
    }
}
