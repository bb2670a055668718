package devices

/** A device activated for the user's loans. */
data class ActivatedDevice(
    val id: String = "",
    val deviceId: String = "",
    val deviceName: String = "",
    val deviceModel: String = "",
    val clientCode: String = "",
    val active: Boolean = false,
    val createdDate: Long = 0L
)

/** This device, as it registers itself with the server. */
data class DeviceInfo(
    val deviceId: String = "",
    val deviceName: String = "",
    val deviceModel: String = "",
    val osVersion: String = "",
    val appVersion: String = ""
)
