/*
 * Renders devices with two view types. When the list is empty, getItemCount reports one row and
 * getItemViewType picks the empty layout, so the list never shows blank. Assigning devices redraws
 * every row. Each device row labels this device, shows the activation date in the locale's date
 * format, and passes the device to onDeactivate when its button is tapped.
 */
package velvitro.reader_kotlin.ui.devicesmanagement.view

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DeviceListItemBinding
import devices.DeviceUi
import es.velvitro.savia.R
import java.util.Date

/**
 * The activated devices, this one marked; an empty list shows one "no devices" row. Only an
 * active device has its deactivate button enabled.
 */
class DevicesAdapter(
    private val thisDeviceId: String?,
    private val onDeactivate: (DeviceUi) -> Unit
) : RecyclerView.Adapter<DevicesAdapter.Row>() {

    class Row(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    var devices: List<DeviceUi> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Always at least one row: 0 devices give 1 (the empty row), 3 devices give 3.
     */
    override fun getItemCount() = maxOf(devices.size, 1)

    override fun getItemViewType(position: Int) = if (devices.isEmpty()) EMPTY else DEVICE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == DEVICE) Row(DeviceListItemBinding.inflate(inflater, parent, false))
        else Row(DataBindingUtil.inflate(inflater, R.layout.device_list_empty_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: Row, position: Int) {
        // The empty row has nothing to fill, so binding it stops here.
        val binding = holder.binding as? DeviceListItemBinding ?: return
        val device = devices[position]
        val context = binding.root.context
        val name = device.deviceName.orEmpty().ifEmpty { device.deviceId }
        // When the row is this device, the name is wrapped in the DEVICE_THIS_ONE format.
        binding.deviceName.text = if (device.deviceId == thisDeviceId) context.getString(R.string.DEVICE_THIS_ONE, name) else name
        binding.deviceModel.text = device.deviceModel.orEmpty()
        // createdDate is taken as milliseconds since the epoch, as Date expects. A null date, or
        // one of 0 or below, leaves the date text blank.
        binding.deviceDate.text = device.createdDate?.takeIf { it > 0 }
            ?.let { context.getString(R.string.DEVICE_ACTIVATED_ON, DateFormat.getDateFormat(context).format(Date(it))) }
            .orEmpty()
        // An inactive device still gets the listener below, but a disabled button does not deliver
        // clicks.
        binding.deactivateButton.isEnabled = device.active
        binding.deactivateButton.setOnClickListener { onDeactivate(device) }
    }

    private companion object {
        const val DEVICE = 0
        const val EMPTY = 1
    }
}
