/*
 * Makes the site measurement view model Parcelable. writeToParcel stores checked, visible, title,
 * subtitle, id, colour and classId, and the Parcel constructor reads them back in exactly that
 * order. Units, site, measurement and measurement types are not written, so a restored object is
 * built through the lighter superclass constructor.
 */
package com.welvavex.unity.ui

import android.os.Parcel
import android.os.Parcelable
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ws.telog.MeasurementType
import com.welvavex.unity.ws.telog.MeasurementUnit
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.SiteMeasurementViewModel

class SiteMeasurementViewModelParcel : SiteMeasurementViewModel, Parcelable {

    constructor(
        units: Map<Int, MeasurementUnit>,
        site: DomainItem?, measurement: SiteMeasurement,
        measurementType: List<MeasurementType>
    ) : super(units, site, measurement, measurementType)

    constructor(parcel: Parcel) : super(
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (this.checked) 1 else 0)
        parcel.writeInt(if (this.visible) 1 else 0)
        parcel.writeString(this.title)
        parcel.writeString(this.subtitle)
        parcel.writeInt(this.id)
        parcel.writeInt(this.colour)
        parcel.writeInt(this.classId)
    }

    /**
     * Android finds this creator through the field name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SiteMeasurementViewModelParcel> {
        override fun createFromParcel(parcel: Parcel): SiteMeasurementViewModelParcel {
            return SiteMeasurementViewModelParcel(parcel)
        }

        override fun newArray(size: Int): Array<SiteMeasurementViewModelParcel?> {
            return arrayOfNulls(size)
        }
    }
}
