/*
 * Wraps the eleven fields of a LocatorMessage so the message can travel in an Android Parcel, with
 * toLocatorMessage and fromLocatorMessage converting between the two types. writeToParcel writes
 * the fields in a fixed order, and LocatorMessageParcelCreator reads them back in exactly that
 * order, so both lists must always change together.
 */
package com.welvavex.unity.locator

import android.os.Parcel
import android.os.Parcelable

data class LocatorMessageParcel(
    private val logNumber: Int,
    private val locatorSerialNumber: String,
    private val locateFrequency: Int,
    private val measuredDepthOfUtilityMillimeters: Int,
    private val measuredDepthOfUtilityInches: Double,
    private val measuredLocateCurrent: Double,
    private val measuredLocateSignalDirection: Int,
    private val locateMode: Int,
    private val gain: Int,
    private val distanceFromLastLogMeters: Int,  // Distance between this and the previous log.
    private val distanceFromLastLogFeet: Double
) : Parcelable {

    /**
     * Returns zero because the parcel carries only ints, doubles and a string, with no file
     * descriptors.
     */
    override fun describeContents() =0x00



    /**
     * Converts a LocatorMessageParcel wrapper object into an object of type
     * LocatorMessage
     */
    fun toLocatorMessage(): LocatorMessage {
        // Arguments are passed by position, so they depend on LocatorMessage declaring its
        // parameters in this order; swapping two same-typed ints would compile and silently mix up
        // values.
        return LocatorMessage(this.logNumber, this.locatorSerialNumber, this.locateFrequency, this.measuredDepthOfUtilityMillimeters,
            this.measuredDepthOfUtilityInches, this.measuredLocateCurrent, this.measuredLocateSignalDirection, this.locateMode,
            this.gain, this.distanceFromLastLogMeters, this.distanceFromLastLogFeet)
    }

    /**
     * flags is ignored. The slot sequence is int, string, int, int, double, double, int, int, int,
     * int, double, and createFromParcel must read the same sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(this@LocatorMessageParcel.logNumber)
            writeString(this@LocatorMessageParcel.locatorSerialNumber)
            writeInt(this@LocatorMessageParcel.locateFrequency)
            writeInt(this@LocatorMessageParcel.measuredDepthOfUtilityMillimeters)
            writeDouble(this@LocatorMessageParcel.measuredDepthOfUtilityInches)
            writeDouble(this@LocatorMessageParcel.measuredLocateCurrent)
            writeInt(this@LocatorMessageParcel.measuredLocateSignalDirection)
            writeInt(this@LocatorMessageParcel.locateMode)
            writeInt(this@LocatorMessageParcel.gain)
            writeInt(this@LocatorMessageParcel.distanceFromLastLogMeters)
            writeDouble(this@LocatorMessageParcel.distanceFromLastLogFeet)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocatorMessageParcel> = LocatorMessageParcelCreator()

        /**
         * Converts a LocatorMessage object into an object of type
         * LocatorMessageParcel for use with the parcelable interface.
         */
        fun fromLocatorMessage(locatorMessage: LocatorMessage): LocatorMessageParcel {
            // Mirror of toLocatorMessage; the field order here must match the primary constructor.
            return LocatorMessageParcel(
                locatorMessage.logNumber, locatorMessage.locatorSerialNumber,
                locatorMessage.locateFrequency, locatorMessage.measuredDepthOfUtilityMillimeters,
                locatorMessage.measuredDepthOfUtilityInches, locatorMessage.measuredLocateCurrent,
                locatorMessage.measuredLocateSignalDirection, locatorMessage.locateMode,
                locatorMessage.gain, locatorMessage.distanceFromLastLogMeters,
                locatorMessage.distanceFromLastLogFeet)
        }
    }

    class LocatorMessageParcelCreator: Parcelable.Creator<LocatorMessageParcel> {
        /**
         * Reads the slots in writeToParcel's order. The !! on readString holds for parcels written
         * by this class, because locatorSerialNumber is non-null; any other parcel with a null
         * string there throws.
         */
        override fun createFromParcel(parcel: Parcel) = LocatorMessageParcel(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readDouble(),
        )

        /**
         * Required by Parcelable.Creator so typed arrays of this class can be unparcelled.
         */
        override fun newArray(size: Int): Array<LocatorMessageParcel?>  = arrayOfNulls(size)
    }
}
