package com.welvavex.unity.forms

/**
 * RTU type, serial number and address.
 */
data class RtuResultModel(
    private val rtuType: String,
    private val serialNumber: String,
    private val address: String
) {
    /**
     * Only the serial number has a getter. Type and address still take part in equals and
     * hashCode.
     */
    fun getSerialNumber(): String {
        return serialNumber
    }
}
