/*
 * Shows a device grid driven by DevicesViewModel.state, collected only while the activity is at
 * least STARTED. Each emission sets the progress bar and replaces the adapter's devices. If the
 * emission has an error, it is shown in a dialog and errorShown is called so the same error is not
 * shown twice. A device's button asks for confirmation before the view model deactivates it.
 */
package velvitro.reader_kotlin.ui.devicesmanagement.view

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.FragmentDeactivateBinding
import app.databinding.FragmentDeactivateLargeBinding
import devices.DeviceUi
import dialogs.DialogHelper
import es.velvitro.savia.R
import extensions.setVisible
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.devicesmanagement.viewmodels.DevicesViewModel

/**
 * The devices activated for the user's loans (DeviceUi), from the server. Deactivating one, after
 * the user confirms, frees its place for another device. Opened from the account screen and by
 * DeactivateLauncher.
 */
class DeactivateActivity : AppCompatActivity() {

    private val viewModel: DevicesViewModel by viewModel()
    private lateinit var binding: FragmentDeactivateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_deactivate)
        setTitle(R.string.ACTIVATED_DEVICES_TITLE)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The adapter receives this device's id so it can label its own row.
        val adapter = DevicesAdapter(viewModel.thisDeviceId, ::confirmDeactivation)
        // Two columns when the inflated binding is the large variant, one column otherwise.
        binding.deviceList.layoutManager = GridLayoutManager(this, if (binding is FragmentDeactivateLargeBinding) 2 else 1)
        binding.deviceList.adapter = adapter
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and starts again on each return to
            // STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    binding.progressBar.setVisible(state.loading)
                    adapter.devices = state.devices
                    state.error?.let {
                        // An empty error text falls back to the generic error message.
                        DialogHelper.showErrorDialog(this@DeactivateActivity, it.ifEmpty { getString(R.string.REUSABLE_KEY_GENERIC_ERROR) })
                        viewModel.errorShown()
                    }
                }
            }
        }
        // The first load runs only on a fresh creation. After recreation the same view model still
        // holds its state.
        if (savedInstanceState == null) viewModel.load()
    }

    /**
     * The dialog names the device by its name, or by its id when the name is null or empty.
     */
    private fun confirmDeactivation(device: DeviceUi) {
        AlertDialog.Builder(this)
            .setTitle(R.string.DEVICE_DEACTIVATE)
            .setMessage(getString(R.string.DEVICE_DEACTIVATE_CONFIRMATION, device.deviceName.orEmpty().ifEmpty { device.deviceId }))
            .setPositiveButton(R.string.DEVICE_DEACTIVATE) { _, _ -> viewModel.deactivate(device) }
            .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled here, and it closes the screen.
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        finish()
        return true
    }
}
