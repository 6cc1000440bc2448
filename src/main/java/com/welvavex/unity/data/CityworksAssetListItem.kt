package com.welvavex.unity.data

import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.common.UnityActivityLinkType
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.config.WorkOrderStatusGroupData
import com.welvavex.unity.db.work.BaseDomainItem.CityworksDomainItemSource
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.model.forms.DomainValue

/**
 * List item for a Cityworks work item.
 *
 * @param featureInfo      - Information about the source of the feature
 * @param geometry         - Geometric information about the feature, e.g. coordinates
 * @param id               - The work order ID
 * @param description      - Description of the work order
 * @param workOrderStatusId    - The work order status ID (numeric)
 * @param assetTypeId      - The asset type ID (numeric)
 * @param assetStatusCategory   - The base status category name (open, closed, etc)
 * @param displayType      - The label to show for this type
 * @param domainItem       - The domain object
 * @param serverId    - The work order ID (original server value for IDs)
 */
open class CityworksAssetListItem(
    featureInfo: FeatureInfo?,
    geometry: MapGeometry?,
    id: Long,
    description: String?,
    workOrderStatusId: Long,
    assetTypeId: Long,
    assetStatusCategory: WorkOrderStatusGroupData.Name?,
    displayName: String?,
    displayType: String?,
    serverId: Long?,
    // The domain object
    domainItem: DomainItem?,
    formDefinition: FormDefinitionData?,
    /** The link type for the item */
    val activityLinkType: UnityActivityLinkType?
) :
    AssetListItem(featureInfo, geometry, id, description, workOrderStatusId, assetTypeId, assetStatusCategory, displayName, displayType, serverId, domainItem, formDefinition) {

    private val serialVersionUID = -0x01.toLong()

    private val domainDescription: String
        get(){
            // Empty when no domain value exists, which getSubtitle treats as no description.
            val domainValue = CommonUtil.findPriorityDomainValue(domainItem)

            return domainValue?.description ?: ""
        }

    /**
     * Null when entityUid is missing, blank or "0", or featureType is missing or blank. Example:
     * uid "42" and type "Pipe" give "42 • Pipe".
     */
    fun getEntityLabel(): String? {
        val entityUid = domainItem.getAttribute("entityUid")?.toString()
        val featureType = domainItem.getAttribute("featureType")?.toString()

        if (entityUid.isNullOrBlank()
            || entityUid == "0"
            || featureType.isNullOrBlank()
        ) {
            return null
        }

        return "$entityUid • $featureType"
    }

    /**
     * Example: status "Open" and description "Leak" give "Open • Leak". A blank description yields
     * the status alone, which may itself be empty.
     */
    fun getSubtitle(): String {
        val statusDesc = statusDomainValue?.description ?: ""
        val desc = domainDescription
        return if (desc.isNotBlank()) {
            "$statusDesc • $desc"
        } else {
            statusDesc
        }
    }

    /**
     * Only inspection, work order and service request sources map to a status domain. Other
     * sources, or a domain that is not found, give null.
     */
    val statusDomainValue: DomainValue?
        get() {
            val domainSource = CityworksConfig.getDomainItemSource(domainItem.workOrderTypeId)
            val domainName = when (domainSource) {
                CityworksDomainItemSource.CITYWORKS_INSPECTION -> "city_works_inspection_status"
                CityworksDomainItemSource.CITYWORKS_WORKORDER -> "city_works_workorder_status"
                CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST -> "city_works_service_request_status"
                else -> return null
            }

            val domain = FormDefinitionStore.domainValuesByName.get(domainName) ?: return null

            // A missing status attribute leaves the code null for the lookup.
            val code = domainItem.getAttribute("status")?.toString()
            return domain[code]
        }

    /**
     * Inspections show their template name, while work orders and service requests show their
     * description. Any other source gives an empty string.
     */
    fun getSourceDescription(): String {
        val fieldName = when (CityworksConfig.getDomainItemSource(domainItem.workOrderTypeId)) {
            CityworksDomainItemSource.CITYWORKS_INSPECTION -> "inspTemplateName"
            CityworksDomainItemSource.CITYWORKS_WORKORDER,
            CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST -> "description"
            else -> return ""
        }
        return domainItem.getAttribute(fieldName)?.toString() ?: ""
    }
    /** The status domain value of the item, shown as its badge. */
    val assetStatus: DomainValue?
        get() = statusDomainValue

    /** The Cityworks entity type of the asset, e.g. "Hydrant". */
    val assetTypeName: String?
        get() = domainItem.getAttribute("featureType")?.toString()

    /** The Cityworks entity uid of the asset. */
    val assetId: String?
        get() = domainItem.getAttribute("entityUid")?.toString()

    /** The address field of the item's source: woAddress, probAddress or the inspection location. */
    val address: String
        get() {
            val fieldName = when (CityworksConfig.getDomainItemSource(domainItem.workOrderTypeId)) {
                CityworksDomainItemSource.CITYWORKS_INSPECTION -> "location"
                CityworksDomainItemSource.CITYWORKS_WORKORDER -> "woAddress"
                CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST -> "probAddress"
                else -> return ""
            }
            return domainItem.getAttribute(fieldName)?.toString() ?: ""
        }

    val locationDescription: String?
        get() = domainItem.getAttribute("locationDescription")?.toString()
}
