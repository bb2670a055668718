/*
 * Holds one device record for display, with equality, hashing and text form all built from the
 * same nine properties, nullable ones included.
 */
package devices

class DeviceUi(
        var id: String,
        val deviceName: String?,
        val clientCode: String?,
        val userId: String?,
        val deviceModel: String?,
        val active: Boolean,
        val modificationDate: Long?,
        val createdDate: Long?,
        var deviceId: String
) {
    /**
     * Two instances are equal only when every field matches; two nulls count as equal, while a
     * null and a value do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceUi) return false

        if (id != other.id) return false
        if (deviceName != other.deviceName) return false
        if (clientCode != other.clientCode) return false
        if (userId != other.userId) return false
        if (deviceModel != other.deviceModel) return false
        if (active != other.active) return false
        if (modificationDate != other.modificationDate) return false
        if (createdDate != other.createdDate) return false
        if (deviceId != other.deviceId) return false

        return true
    }

    /**
     * Combines the fields in declaration order with the multiplier 31, nulls as 0 and active as 1
     * or 0, so equal objects hash alike; id and deviceId are var, so changing them alters the hash
     * of an object already stored in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        result = 31 * result + (clientCode?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (deviceModel?.hashCode() ?: 0)
        result = 31 * result + (if (active) 1 else 0)
        result = 31 * result + (modificationDate?.hashCode() ?: 0)
        result = 31 * result + (createdDate?.hashCode() ?: 0)
        result = 31 * result + deviceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceUi(id=$id, deviceName=$deviceName, clientCode=$clientCode, userId=$userId, deviceModel=$deviceModel, active=$active, modificationDate=$modificationDate, createdDate=$createdDate, deviceId=$deviceId)"
    }
}
