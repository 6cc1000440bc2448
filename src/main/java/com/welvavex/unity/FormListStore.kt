/*
 * Builds list entries for completed forms of work orders and tracks which domain items still have
 * unsynced changes. The work order, bounding box and id list queries each fetch COMPLETE FormData
 * rows and pass them to toFormListItems. That method resolves a map layer and layer definition per
 * form definition, caches the resulting FeatureInfo, and reads each form's stored attributes for
 * the label, the displayed attributes and the dates. toFormListItemsWithoutLayer is the layer-free
 * variant used for one reserved work order id. Modified domain item ids are kept as a long list in
 * the default SettingsStore, which inspection mode reads for hasPendingChanges.
 */
package com.welvavex.unity

import android.util.Log
import com.esri.core.geometry.Geometry
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.inspections.InspectionDomainSeeder
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureInfo
import com.welvavex.unity.data.FeatureLayerDefinitionStore
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.FormAttributeData
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.forms.attributetype.TypeDate
import com.welvavex.unity.map.GisFeatureLookup
import text.StringUtils2
import java.util.Date

/**
 * Data store for FormListItem instances.
 */
open class FormListStore : com.welvavex.unity.State() {

    /**
     * Determines whether there are pending changes
     */

    fun hasPendingChanges() : Boolean {
        // Inspection mode tracks pending edits through the stored modified domain item ids; every
        // other mode uses modifiedWorkOrders.
        val isCityWorksInspection = CommonUtil.isCityworksInspection();
        // getModifiedDomainItemIds reads settings on every call, so an id saved by
        // addModifiedDomainItemId counts here at once.
        return if(isCityWorksInspection){
            getModifiedDomainItemIds().isNotEmpty()
        } else{
            modifiedWorkOrders.isNotEmpty()
        }
    }
  /**
   * Queries data for FormListItem instances based on the specified workOrderId and moduleId.
   */
  open fun getFormListItems(workOrderId: Long, moduleId: Long): List<FormListItem> {
      // Only COMPLETE forms of this one work order are fetched, with the bulk flag set to true,
      // unlike getFormListItemsForWorkOrders, which passes false.
      val formDataList = FormData.findByWorkOrderAndBulk(
          workOrderId,
          com.welvavex.unity.db.work.BaseDomainItem.Status.COMPLETE,
          true
      )
      return toFormListItems(formDataList, moduleId)
  }

    open fun getFormListItemsInBounds(
        workOrderId: Long,
        moduleId: Long,
        minX: Double,
        minY: Double,
        maxX: Double,
        maxY: Double
    ): List<FormListItem> {
        // The box bounds are passed unchanged to the area query, with no conversion and no check
        // that each min is below its max.
        val formDataList = FormData.findByWorkOrderInArea(
            workOrderId,
            com.welvavex.unity.db.work.BaseDomainItem.Status.COMPLETE,
            true,
            minX,
            minY,
            maxX,
            maxY
        )
        return toFormListItems(formDataList, moduleId)
    }

  /** Converts the specified list of FormData objects to a list of FormListItem objects. */
  open fun toFormListItems(formDataList: List<FormData>, moduleId: Long): List<FormListItem> {
      // A map of formDefinitionId to FeatureInfo, in order to cache this object.
      val fiMap = HashMap<Long, FeatureInfo>()

      val items = ArrayList<FormListItem>()

      // A form is skipped when its definition has no configured map layer, or when no cached layer
      // definition exists and the layer is not the inspection layer, so the result can be shorter
      // than formDataList.
      for (formData in formDataList) {
          val formDefinitionId = formData.formDefinitionId
          // Cache feature info for form definition id
          var featureInfo = fiMap[formDefinitionId]
          // The form definition is fetched for every form, even on a cache hit, because each
          // FormListItem carries it.
          val formDefinition = FormDefinitionStore.getFormDefinition(formDefinitionId)

          // FeatureInfo is built once per form definition id and reused from fiMap, so 50 forms of
          // 2 definitions resolve layers only twice. A failed lookup is not cached, so it is
          // retried and logged again for each form of that definition.
          if (featureInfo == null) {
              val configLayer = getFormMapLayerSelection(moduleId, formDefinition)

              if (configLayer == null) {
                  continue
              }
              val mapLayer = configLayer.mapLayer
              val layerUrl = mapLayer.layerUrl
              val fieldName = mapLayer.webMapLayerId
              // Keyed by the layer URL together with mapLayer.webMapLayerId; a null result leads
              // to the inspection-layer check below.
              var layerDefinition = FeatureLayerDefinitionStore.findCachedDefinition(layerUrl, fieldName)
              if (layerDefinition == null) {
                  // Only the inspection layer may be used without a layer definition
                  val layerId = mapLayer.id
                  val inspectionLayerId = InspectionDomainSeeder.inspectionLayerId
                  // A null layer id never matches, so such a layer is always skipped when its
                  // definition is missing; logFatal is called, but the loop goes on with the next
                  // form.
                  if (layerId == null || layerId != inspectionLayerId) {
                      AppLog.logFatal("Cannot find feature layer definition for '$layerUrl'")
                      continue
                  }
              }
              // Reaching the else branch means the inspection layer has no layer definition, so
              // fixed defaults are used.
              if (layerDefinition != null) {
                  val attributeDefinitions =
                      FormDefinitionStore.getAttributeDefinitions(formDefinitionId)

                  // The geometry column name may be empty. That is only logged at debug level, and
                  // the empty name is still stored in FeatureInfo.
                  val referenceFieldName =
                      AssetListItemFactory.findGeometryColumn(formDefinitionId, attributeDefinitions)

                  // 3 is the debug log level
                  if (AppLog.isLoggable(Log.DEBUG) && StringUtils2.isEmpty(referenceFieldName)) {
                      AppLog.logDebug("No geometry field for form definition $formDefinitionId")
                  }

                  // May yield no column, in which case no last-updated date is read for forms of
                  // this definition.
                  val simpleFormLastUpdatedField = AssetListItemFactory.findLastUpdateDateColumn(attributeDefinitions)
                  val geometryType = GisFeatureLookup.parseEsriGeometryType(layerDefinition.geometryTypeStr)

                  // FeatureInfo(selection, editable, description, displayName, type,
                  // geometryField, allowAttachments, displayAttributeNames, lastUpdatedFieldName)
                  featureInfo = FeatureInfo(
                      configLayer,
                      true,
                      formDefinition.displayName,
                      layerDefinition.displayFieldName,
                      geometryType,
                      referenceFieldName,
                      layerDefinition.isAllowAttachments,
                      GisFeatureLookup.getInstance<Any?, Any?, Any?>()
                          .getLayerFieldNames(
                              layerDefinition.drawingInfoJson,
                              layerDefinition.defaultRendererJson
                          ),
                      simpleFormLastUpdatedField
                  )
              } else {
                  // Defaulting to Point.
                  featureInfo = FeatureInfo(configLayer,
                      true,
                      formDefinition.displayName,
                      "",
                      Geometry.Type.Point,
                      "",
                      false,
                      null,
                      null
                  )
              }

              // Only a successfully built FeatureInfo reaches the cache.
              fiMap[formDefinitionId] = featureInfo
          }

          val geometry = formData.geometry
          val formDataId = formData.id
          // Label order: the server id if present, otherwise the local form id.
          val labelPlainText = when {
              // For example, serverId 1234 gives the label "1234", and a form with a null serverId
              // and local id 57 gives "57".
              formData.serverId != null -> formData.serverId.toString()
              else -> formDataId.toString()
          }

          // Query stored column values for the form.
          val attrs =
              FormAttributeData.getColumnValues(formDefinitionId, formDataId, BaseDomainItem.Status.COMPLETE)

          // Keep only the attributes that the layer displays.
          val filteredAttrs = HashMap<String, Any?>()
          // The inspection-layer fallback has null display names, so filteredAttrs stays empty. A
          // name that is missing from attrs is still added, with a null value.
          val displayAttributeNames = featureInfo.displayAttributeNames
          if (displayAttributeNames != null) {
              for (colName in displayAttributeNames) {
                  filteredAttrs[colName] = attrs[colName]
              }
          }

          val lastUpdatedField = featureInfo.lastUpdatedFieldName
          var lastUpdated: Date? = null
          // A date is parsed only when FeatureInfo names a column and that column holds a value;
          // otherwise lastUpdated stays null.
          val lastUpdatedStr = if (lastUpdatedField != null) attrs[lastUpdatedField] else null

          if (lastUpdatedStr != null) {
              lastUpdated = TypeDate.parseDate(lastUpdatedStr)
          }

          // The creation date always comes from the fixed creation_date column, whatever the
          // layer.
          val createdStr = attrs["creation_date"]
          var created: Date? = null
          if (createdStr != null) {
              created = TypeDate.parseDate(createdStr)
          }

          items.add(
              FormListItem(
                  featureInfo,
                  geometry,
                  formDataId,
                  labelPlainText,
                  filteredAttrs as Map<String, Any>,
                  lastUpdated,
                  formDefinition,
                  formData.workOrderId,
                  formData.serverId,
                  null,
                  created
              )
          )
      }

      // Order follows formDataList, less any skipped forms.
      return items
  }

  /**
   * Queries data for FormListItem instances based on the specified workOrderIds and moduleId.
   */
  open fun queryFormListItems(
      workOrderIds: List<Long>,
      moduleId: Long,
      includeChildren: Boolean,
      includeBulkData: Boolean
  ): List<FormListItem> {
      // includeBulkData is passed straight through; getFormListItemsForWorkOrders always passes
      // false.
      val formDataList = FormData.findByWorkOrderIdsAndBulk(
          workOrderIds,
          com.welvavex.unity.db.work.BaseDomainItem.Status.COMPLETE,
          includeBulkData
      )

      // Child work orders are looked up from the same id list, and their forms are appended with
      // the same COMPLETE and bulk filters. The list from findByWorkOrderIdsAndBulk must
      // therefore be mutable.
      if (includeChildren) {
          // Only one level of children is fetched; the children of these child work orders are not
          // queried.
          val childWorkOrderIds = DomainItemRepository.getIdsForIdList(workOrderIds)
          val childFormDataList = FormData.findByWorkOrderIdsAndBulk(
              childWorkOrderIds,
              BaseDomainItem.Status.COMPLETE,
              includeBulkData
          )
          // Child forms are appended after the parents' forms, so the parents' forms come first in
          // the result.
          formDataList.addAll(childFormDataList)
      }

      // Forms of this reserved work order id are listed without a map layer
      if (workOrderIds.size == 1 && workOrderIds.first() == -9223372036854775698L) {
          return toFormListItemsWithoutLayer(formDataList)
      }

      return toFormListItems(formDataList, moduleId)
  }

  open fun getFormListItemsForWorkOrders(
      workOrderIds: List<Long>,
      moduleId: Long,
      includeChildren: Boolean
  )
          : List<FormListItem> {
      // Bulk data is always excluded on this path.
      return queryFormListItems(workOrderIds, moduleId, includeChildren, false)
  }

  /**
   * Unlike toFormListItems, no form is ever skipped. FeatureInfo is null, the displayed attributes
   * are an empty map, and the last-updated column is looked up per form.
   */
  open fun toFormListItemsWithoutLayer(formDataList: List<FormData>): List<FormListItem> {
      val items = ArrayList<FormListItem>(formDataList.size)

      for (formData in formDataList) {
          val formDefinitionId = formData.formDefinitionId
          val formDefinition = FormDefinitionStore.getFormDefinition(formDefinitionId)
          val geometry = formData.geometry
          val formDataId = formData.id
          val serverId = formData.serverId
          val labelPlainText = if (serverId != null) {
              serverId.toString()
          } else {
              formDataId.toString()
          }

          // Query stored column values for the form.
          val attrs =
              FormAttributeData.getColumnValues(formDefinitionId, formDataId, BaseDomainItem.Status.COMPLETE)
          // Attribute definitions are fetched for each form, with no caching across forms of the
          // same definition.
          val attributeDefinitions = FormDefinitionStore.getAttributeDefinitions(formDefinitionId)

          val simpleFormLastUpdatedField = AssetListItemFactory.findLastUpdateDateColumn(attributeDefinitions)
          val lastUpdatedStr = attrs[simpleFormLastUpdatedField]
          val lastUpdated = if (lastUpdatedStr != null) {
              TypeDate.parseDate(lastUpdatedStr)
          } else {
              null
          }

          val createdStr = attrs["creation_date"]
          val created = if (createdStr != null) {
              TypeDate.parseDate(createdStr)
          } else {
              null
          }

          items.add(
              FormListItem(
                  null,
                  geometry,
                  formDataId,
                  labelPlainText,
                  mutableMapOf(),
                  lastUpdated,
                  formDefinition,
                  formData.workOrderId,
                  formData.serverId,
                  null,
                  created
              )
          )
      }

      return items
  }

    /**
     * Returns a fresh List copy, so changing it does not touch settings until
     * saveModifiedDomainItemIds is called.
     */
    fun getModifiedDomainItemIds(): List<Long> {
        val options = SettingsStore.getDefaultStore()
        val modifiedIds = options.getLongList(State.UserSpecificPrefs.pk_cityworks_modified_domain_items.name)
        return modifiedIds.toList()
    }

    /**
     * Duplicates are never added, so the stored list acts as a set: adding 7 to [3, 7] saves [3,
     * 7]. The list is saved even when it is unchanged.
     */
    fun addModifiedDomainItemId(modifiedDomainItemId: Long) {
        val modifiedDomainItemIds = getModifiedDomainItemIds().toMutableList()
        if (!modifiedDomainItemIds.contains(modifiedDomainItemId)) {
            modifiedDomainItemIds.add(modifiedDomainItemId)
        }
        saveModifiedDomainItemIds(modifiedDomainItemIds)
    }

    /**
     * remove takes out the first equal element; since adds keep ids unique, the id is gone
     * entirely. An absent id leaves the saved list as it was.
     */
    fun removeModifiedDomainItemId(modifiedDomainItemId: Long) {
        val modifiedDomainItemIds = getModifiedDomainItemIds().toMutableList()
        if (modifiedDomainItemIds.contains(modifiedDomainItemId)) {
            modifiedDomainItemIds.remove(modifiedDomainItemId)
        }
        saveModifiedDomainItemIds(modifiedDomainItemIds)
    }


    /**
     * Replaces the whole stored list under the user-specific key
     * pk_cityworks_modified_domain_items.
     */
    fun saveModifiedDomainItemIds(modifiedDomainItemIds: List<Long>) {
        val options = SettingsStore.getDefaultStore()
        options.putLongList(
            State.UserSpecificPrefs.pk_cityworks_modified_domain_items.name,
            modifiedDomainItemIds
        )
    }

    /**
     * Determines whether the domain item has changes that still need to be synced.
     */
    fun needsSync(domainItem: DomainItem): Boolean {
        // In inspection mode, the item needs sync when SYNC_STATUS is UNSYNCED, or when it has no
        // externalDomainItemId and is not a DRAFT.
        if (CommonUtil.isCityworksInspection()) {
            val domainItemValues = domainItem.values
            // && binds tighter than ||, so a DRAFT whose SYNC_STATUS is UNSYNCED still needs sync.
            // A null values map fails only the first test.
            if (domainItemValues?.get("SYNC_STATUS") == "UNSYNCED" ||
                domainItem.externalDomainItemId == null && domainItem.status != BaseDomainItem.Status.DRAFT
            ) {
                return true
            }
        } else {
            // Outside inspection mode, only the domain item id's membership in
            // modifiedWorkOrders matters, and drafts never need sync.
            if (modifiedWorkOrders.contains(domainItem.id) &&
                domainItem.status != BaseDomainItem.Status.DRAFT
            ) {
                return true
            }
        }
        // Reached for any item that matches neither mode's conditions.
        return false
    }

}
