/*
 * Fetches the forms the Telog service holds for one feature or asset and stores them locally as
 * historic forms. fetchItems first works out an asset id, preferring the layer's UID field value.
 * It then builds a query carrying either mapLayerId or layerUrl and fetches the "forms" list.
 * Forms whose definition is missing and cannot be downloaded are dropped, and each remaining form
 * gets an id and is validated. The JsonDataSyncTask base passes the fetched values to
 * storeHistoricForms, which clears the stored historic forms and inserts the ones not deleted
 * locally.
 */
package com.welvavex.unity.ws

import com.welvavex.common.util.AppLog
import com.welvavex.common.util.DataValidationException
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.json.work.FormJson
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.ws.WebServiceException

class HistoricFormsTask(private val featureListItem: FeatureListItem) : JsonDataSyncTask<FormJson?>(
    TAG, State.getSession().taskStore, State.getSession().lazyTaskPersistence(),
    { newValues: List<FormJson?> -> storeHistoricForms(newValues) }) {
    // the form lists wait for the stored forms (FormListFragmentV2.updateHistoricForms)
    init { setPublishProgressEvents(true) }

    /**
     * Return the identifier  marked with UID type on this layer or null if none can be found.
     */
    private fun getUidFieldValue(layerUrl: String?, lineAttributes: Map<String?, Any?>?): String? {
        // The second element of the pair from buildAssetTypePair is taken as the UID value; a null
        // pair gives null.
        val field = CommonUtil.buildAssetTypePair(layerUrl, lineAttributes)
        if (field != null) {
            return field.b
        }
        return null
    }

    /**
     * Given a list of FormJson models ensures that all of them have FormDefinititions and downloads
     * form definition if it is missing.
     *
     * @param models , the list of FormJson models
     * @return a list of FormJson models that have FormDefinitions.
     */
    private fun filterFormsWithDefinitions(models: List<FormJson>): List<FormJson> {
        val newFormsList: MutableList<FormJson> = mutableListOf()
        for (formJson in models) {
            val formDefinitionId = formJson.formDefinitionId
            // When the definition is already known locally, the form is kept with no network call.
            val formDefinition = FormDefinitionStore.findFormDefinition(false, formDefinitionId)
            if (formDefinition != null) {
                newFormsList.add(formJson)
            } else {
                try {
                    // A missing definition is fetched synchronously on this thread, one task per
                    // form that lacks one. The form is kept only if that task reports SUCCESS;
                    // otherwise it is logged and dropped, so a failure shortens the list instead
                    // of failing the sync.
                    val formDefTask = SyncTasks.createFormDefinitionsTask(
                        "HistoricForm FormDefinition",
                        State.getSession().lazyTaskPersistence(),
                        formDefinitionId,
                        false
                    )
                    val result = formDefTask.runSynchronously() as SimpleTaskResult
                    if (result.status == WebServiceException.ErrorStatus.SUCCESS) {
                        newFormsList.add(formJson)
                    } else {
                        AppLog.logFatal("Could not download" +
                                " Formdefinition for Historic Form with Id " + formJson.id)
                    }
                } catch (e: TaskCreateException) {
                    AppLog.logFatal("Could not download Formdefinition for Historic Form with Id "
                            + formJson.id)
                }
            }
        }
        return newFormsList
    }

    @Throws(WebServiceException::class, DataValidationException::class)
    override fun fetchItems(dataServiceUrl: String, credentials: Credentials): MutableList<FormJson> {
        AppLog.logError("Fetching org from URL: $dataServiceUrl")

        val query: MutableMap<String?, String?> = HashMap()
        // The default asset id is the feature id as text, e.g. 42 becomes "42". It is replaced
        // below, first by the layer name for assets and then by the UID value when one is found.
        var assetId = featureListItem.id.toString()
        val featureListItem = featureListItem

        // For assets, the id starts as the GeoServices layer name and the UID lookup reads the
        // nested "attributes" map of the domain item. Other features are looked up through their
        // properties and the map layer URL.
        if (featureListItem is AssetListItem) {
            assetId = (featureListItem).getGeoServicesLayerName()
            val ftrAttrMap = featureListItem.domainItem.attributes
            if (ftrAttrMap != null) {
                val featureAttrsMap = ftrAttrMap["attributes"] as? Map<String?, Any?>
                val relatedItemId1LayerUrl = featureListItem.domainItem.layerUrl
                val layerUid = getUidFieldValue(relatedItemId1LayerUrl, featureAttrsMap)
                if (layerUid == null) {
                    AppLog.logInfo("Could not find UID field value for asset with relatedItemId1: $relatedItemId1LayerUrl")
                } else {
                    assetId = layerUid
                }
            }
        } else {
            val featureAttrsMap = featureListItem.properties
            if (featureAttrsMap != null) {
                val layerInfo = featureListItem.featureInfo
                val mapLayerUrl = layerInfo?.mapLayer?.layerUrl
                val layerUid = getUidFieldValue(mapLayerUrl, featureAttrsMap)
                if (layerUid == null) {
                    AppLog.logInfo("Could not find UID field value for feature with mapLayerUrl: $mapLayerUrl")
                } else {
                    assetId = layerUid
                }
            }
        }

        // A non-negative map layer id is sent as mapLayerId and the layer URL is left out. A null
        // or negative id, e.g. -1, falls back to sending layerUrl, which may itself be null.
        if (featureListItem.featureInfo?.mapLayer?.id != null && featureListItem.featureInfo?.mapLayer?.id!! >= 0) {
            query["mapLayerId"] =
                featureListItem.featureInfo?.mapLayer?.id?.toString()
            // don't write layerUrl
        } else {
            val mapLayerUrl = featureListItem.featureInfo?.mapLayer?.layerUrl
            query["layerUrl"] = mapLayerUrl
        }

        query["assetId"] = assetId
        query["appId"] = null
        val jsonList =
            TelogJsonWebServiceTask(FormJson::class.java, TAG, dataServiceUrl, "forms", credentials)
                .fetchList(query, null, 0L)
        // Filtering runs before validation, so getAttributeDefinitions is only asked for
        // definitions that were already stored or have just been downloaded.
        val filteredJsonList = filterFormsWithDefinitions(jsonList)
        for (formJson in filteredJsonList) {
            // The server objectid, read as a string, becomes the form id; a missing or non-numeric
            // value such as "abc" gives -1.
            val objectId = formJson.valuesMap["objectid"] as String?
            val id = objectId?.toLongOrNull() ?: -1L
            formJson.id = id
            val attributeDefinitions: Collection<AttributeDefinition> =
                FormDefinitionStore.getAttributeDefinitions(formJson.formDefinitionId)
            // preValidate takes a map keyed by form definition id, so a one-entry map is built for
            // this form's definition before validate runs.
            val attrDefsMap: MutableMap<Long, Collection<AttributeDefinition>> = HashMap()
            attrDefsMap[formJson.formDefinitionId] = attributeDefinitions
            formJson.preValidate(attrDefsMap)
            formJson.validate()
        }
        return filteredJsonList.toMutableList()
    }

    override fun requiresCredentials(): Boolean {
        return true
    }

    override fun isRetryable(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "HistoricForms"
        /**
         * All stored historic forms are deleted first and then each remaining form is inserted.
         * The returned string is the count inserted, e.g. 5 fetched forms with 1 deleted locally
         * gives "4".
         */
        private fun storeHistoricForms(newValues: List<FormJson?>): String {
            // replace the stored historic forms with the ones that were not deleted locally
            FormData.deleteHistoricForms()
            val relatedItems = excludeDeleted(newValues)
            val totalRelatedItems: MutableList<Long> = ArrayList()
            for (formJson in relatedItems) {
                totalRelatedItems.add(formJson.id)
                DomainItemRepository.insertForm(Long.MIN_VALUE + 110, formJson)
            }
            return totalRelatedItems.size.toString()
        }

        /**
         * Null entries are skipped. A form is also left out when a local FormData with its id or
         * server id is found in DELETED status, so a locally deleted form is not inserted again.
         */
        private fun excludeDeleted(newValues: List<FormJson?>): List<FormJson> {
            val relatedItems: MutableList<FormJson> = mutableListOf()
            for (valueJson in newValues) {
                if (valueJson != null) {
                    val formData =
                        FormData.findByIdOrServerId(null, valueJson.id, BaseDomainItem.Status.DELETED)
                    if (formData == null) {
                        relatedItems.add(valueJson)
                    }
                }
            }
            return relatedItems
        }
    }
}
