/*
 * Turns a site's stored measurements into display rows. loadMeasurements resolves the site's
 * DomainItem, loads that site's measurements and all units and types, sorts with
 * SiteMeasurementIdComparator and maps each measurement through a Creator, which by default is the
 * secondary constructor. That constructor starts from placeholder values (unchecked, hidden, light
 * grey, ids -1) and then fills in title, subtitle, id and classId, while checked, visible and
 * colour keep their defaults.
 */
package com.welvavex.unity.ws.telog

import android.graphics.Color
import com.welvavex.common.Platform
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItem

// Open, with a Creator, so callers can build their own view-model subclasses.
open class SiteMeasurementViewModel(
    var checked: Boolean = false,
    var visible: Boolean = false,
    var title: String,
    var subtitle: String,
    var id: Int,
    var colour: Int,
    var classId: Int
) {
    /**
     * Gets the same four inputs as the secondary constructor, so a subclass can build its rows
     * from them.
     */
    interface Creator<T : SiteMeasurementViewModel> {
        fun create(
            units: Map<Int, MeasurementUnit>,
            site: DomainItem?,
            measurement: SiteMeasurement,
            measurementTypes: List<MeasurementType>
        ): T
    }

    companion object {
        private val defaultCreator = object : Creator<SiteMeasurementViewModel> {
            override fun create(
                units: Map<Int, MeasurementUnit>,
                site: DomainItem?,
                measurement: SiteMeasurement,
                measurementTypes: List<MeasurementType>
            ): SiteMeasurementViewModel {
                return SiteMeasurementViewModel(units, site, measurement, measurementTypes)
            }
        }

        suspend fun loadMeasurements(siteId: Long): List<SiteMeasurementViewModel> {
            return loadMeasurements(siteId, defaultCreator)
        }

        suspend fun <T : SiteMeasurementViewModel> loadMeasurements(
            siteId: Long,
            creator: Creator<T>
        ): List<T> {
            val siteEndpoint =
                "${FormDefinitionStore.getGlobalParameter(null, "TELOG_DHS_TWA_URL").`val`}/api/sites/"
            // This can be null when the site is not held locally; the constructor then leaves the
            // site name out of the subtitle.
            val siteDomainItem = DomainItem.findByRemoteId(siteId.toString(), siteEndpoint)
            val measurements = SiteMeasurement.findBySiteId(siteId)
            val units = MeasurementUnit.findAll()
            val measurementClasses = MeasurementType.findAll()
            // Units and types are loaded once and shared by every row, so the constructor does no
            // lookups of its own.
            return measurements.sortedWith(SiteMeasurementIdComparator()).map { creator.create(units, siteDomainItem, it, measurementClasses) }
        }
    }

    constructor(
        units: Map<Int, MeasurementUnit>,
        site: DomainItem?,
        measurement: SiteMeasurement,
        measurementTypes: List<MeasurementType>
    ) : this(
        checked = false,
        visible = false,
        title = "",
        subtitle = "",
        id = -1,
        colour = Color.LTGRAY,
        classId = -1
    ) {

        // A null unitId gives a null key and so no unit.
        val unitName = units[measurement.unitId?.toInt()]
        // A measurement named "Flow" with unit shortName "l/s" gives the title "Flow (l/s)".
        this.title = if (unitName != null) {
            "${measurement.name} (${unitName.shortName})"
        } else {
            // Without a unit, a null name throws here.
            measurement.name!!
        }

        // Only isRaw == true selects the raw text; false and null both select the calculated text.
        val reporting = when (measurement.isRaw ) {
            true -> {
                Platform.getInstance<Platform>().getStringById(StringResources.measurementRawText)
            }
            else -> {
                Platform.getInstance<Platform>().getStringById(StringResources.measurementCalculatedText)
            }
        }

        // A site this device does not hold (one outside the synced sites) leaves only the reporting.
        this.subtitle = if (site == null) reporting else Platform.getInstance<Platform>().getFormattedStringById(
                StringResources.measurementSubtitleFormat, site.getDisplayName(), reporting
        )

        // A measurement with a null id throws here.
        this.id = measurement.id!!

        // No type matching typeId, or a matching type with null classId, gives -1.
        this.classId = measurementTypes.filter { it.id == measurement.typeId?.toInt() }.firstOrNull()?.classId ?: -1
    }
}
