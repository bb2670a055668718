/*
 * Loads the user's activated devices from ReaderApi into one StateFlow of DevicesState, and lets
 * one be deactivated, after which the list is fetched again. Both actions go through request. It
 * sets loading at once, then in viewModelScope either replaces the whole state with the fresh list
 * or keeps the old list and adds an error. The screen clears a shown error with errorShown.
 */
package velvitro.reader_kotlin.ui.devicesmanagement.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import devices.ActivatedDevice
import devices.DeviceUi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.user.viewmodels.serverMessage

/** The devices activated for the user's loans, from the server; one can be deactivated. */
class DevicesViewModel(private val sessionStore: SessionStore, private val readerApi: ReaderApi) : ViewModel() {

    data class DevicesState(
        val devices: List<DeviceUi> = emptyList(),
        val loading: Boolean = false,
        val error: String? = null
    )

    private val _state = MutableStateFlow(DevicesState())
    val state: StateFlow<DevicesState> = _state.asStateFlow()

    /** This installation's device id, to mark it in the list. */
    val thisDeviceId: String? = sessionStore.getDeviceId()

    fun load() = request { readerApi.getActivatedDevices(sessionStore.userId, sessionStore.getClientConfiguration().clientId) }

    fun deactivate(device: DeviceUi) = request {
        // The server call takes an ActivatedDevice, so one is rebuilt from the row: a missing
        // name, model or client code becomes "", and a missing creation date becomes 0.
        readerApi.deactivateDevice(
            ActivatedDevice(
                id = device.id, deviceId = device.deviceId, deviceName = device.deviceName.orEmpty(),
                deviceModel = device.deviceModel.orEmpty(), clientCode = device.clientCode.orEmpty(),
                active = device.active, createdDate = device.createdDate ?: 0L
            )
        )
        // Runs only if deactivation returned, so the list shown afterwards is the server's own; if
        // either call throws, the old list stays.
        readerApi.getActivatedDevices(sessionStore.userId, sessionStore.getClientConfiguration().clientId)
    }

    fun errorShown() = _state.update { it.copy(error = null) }

    private fun request(devices: suspend () -> List<ActivatedDevice>) {
        _state.update { it.copy(loading = true) }
        viewModelScope.launch {
            try {
                val list = devices().map { it.toUi(sessionStore.userId) }
                // A new DevicesState, not a copy, so loading goes back to false and any earlier
                // error is dropped along with the old list.
                _state.value = DevicesState(devices = list)
            } catch (e: Exception) {
                // The previous devices stay, and error becomes "" when serverMessage gives
                // nothing, so it is non-null after any failure.
                _state.update { it.copy(loading = false, error = e.serverMessage().orEmpty()) }
            }
        }
    }

    private fun ActivatedDevice.toUi(userId: String) = DeviceUi(
        id = id, deviceName = deviceName, clientCode = clientCode, userId = userId, deviceModel = deviceModel,
        active = active, modificationDate = null, createdDate = createdDate, deviceId = deviceId
    )
}
