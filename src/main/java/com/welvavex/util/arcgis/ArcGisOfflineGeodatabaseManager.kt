/*
 * Opens local geodatabase files and turns their feature tables into FeatureLayerDefinitionJson
 * records stored in FormDefinitionStore. refreshUrl takes the first cached geodatabase for a URL
 * and loads it and each of its tables synchronously. It then derives each layer URL from the
 * service layer id and converts each table through toLayerDefinition. toLayerDefinition combines
 * toJsonFields, geometryTypeToEsri and subtypesToJson to map runtime field, domain, geometry and
 * subtype data to REST-style strings and JSON objects. createGeodatabase and createTable are the
 * overridden factory steps that open a file synchronously and wrap the whole geodatabase.
 */
package com.welvavex.util.arcgis

import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo
import com.esri.arcgisruntime.data.CodedValue
import com.esri.arcgisruntime.data.CodedValueDomain
import com.esri.arcgisruntime.data.Domain
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureSubtype
import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.RangeDomain
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.loadable.LoadStatus
import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.json.arcgis.FeatureLayerDefinitionJson
import com.welvavex.unity.map.MapUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException

class ArcGisOfflineGeodatabaseManager : GeodatabaseCache<Geodatabase, GeodatabaseFeatureTable, Feature, GeodatabaseWrapper>() {

    /**
     * Returns an array with the same size and order as the input. Each slot is filled, even though
     * the array is created with nulls.
     */
    private fun toJsonFields(esriFields: List<Field>): Array<com.welvavex.unity.json.arcgis.Field?> {
        val jsonFields =
            arrayOfNulls<com.welvavex.unity.json.arcgis.Field>(esriFields.size)
        for (i in esriFields.indices) {
            val field = esriFields[i]
            val newField = com.welvavex.unity.json.arcgis.Field()
            newField.name = field.name
            newField.alias = field.alias
            newField.setEditable(field.isEditable)
            newField.setNullable(field.isNullable)
            newField.length = field.length
            val esriFieldType = field.fieldType
            newField.type = fieldTypeToEsri(esriFieldType)
            // Fields with no domain get no domain object. A domain that is neither coded nor range
            // keeps only its name, with no type set.
            val domain = field.domain
            if (domain != null) {
                val newDomain = com.welvavex.unity.json.arcgis.Domain()
                newDomain.name = domain.name
                if (domain is CodedValueDomain) {
                    newDomain.setTypeCodedValue()
                    val codedValueInfo = domain.codedValues
                    val jsonCodedValues: Array<com.welvavex.unity.json.arcgis.CodedValue?> =
                        arrayOfNulls<com.welvavex.unity.json.arcgis.CodedValue>(
                            codedValueInfo.size
                        )
                    var count = 0
                    for (javaCodedValue in codedValueInfo) {
                        val codedValue = com.welvavex.unity.json.arcgis.CodedValue()
                        codedValue.name = javaCodedValue.name
                        // Codes are stored as strings, so code 3 becomes "3".
                        codedValue.code = javaCodedValue.code.toString()
                        jsonCodedValues[count++] = codedValue
                    }
                    newDomain.codedValues = jsonCodedValues
                } else if (domain is RangeDomain) {
                    newDomain.setTypeRange()
                    val rangeDomain = domain
                    val minObj = rangeDomain.minValue
                    // A numeric bound becomes a Double, so 5 becomes 5.0. A non-numeric bound such
                    // as a date is logged and left unset, while the other bound can still be set.
                    if (minObj is Number) {
                        newDomain.setMinValue(minObj.toDouble())
                    } else {
                        AppLog.logError("We currently don't support date range domains." + minObj.javaClass)
                    }
                    val maxObj = rangeDomain.maxValue
                    if (maxObj is Number) {
                        newDomain.setMaxValue(maxObj.toDouble())
                    } else {
                        AppLog.logError("We currently don't support date range domains." + maxObj.javaClass)
                    }
                }
                newField.domain = newDomain
            }
            jsonFields[i] = newField
        }
        return jsonFields
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns a JSON array string such as
     * [{"code":1,"name":"Main"}].
     */
    private fun subtypesToJson(featureSubtypes: List<FeatureSubtype>?): String? {
        if (featureSubtypes.isNullOrEmpty()) {
            return null
        }
        val ja = JSONArray()
        for (subtype in featureSubtypes) {
            val jo = JSONObject()
            jo.put("code", subtype.code)
            jo.put("name", subtype.name)
            ja.put(jo)
        }
        return ja.toString()
    }

    /**
     * Maps runtime field types to REST field type names. Any type not listed is logged and
     * reported as a string field.
     */
    private fun fieldTypeToEsri(fieldType: Field.Type): String {
        if (fieldType == Field.Type.INTEGER) {
            return "esriFieldTypeInteger"
        } else if (fieldType == Field.Type.SHORT) {
            return "esriFieldTypeSmallInteger"
        } else if (fieldType == Field.Type.DOUBLE) {
            return "esriFieldTypeDouble"
        } else if (fieldType == Field.Type.FLOAT) {
            return "esriFieldTypeSingle"
        } else if (fieldType == Field.Type.TEXT) {
            return "esriFieldTypeString"
        } else if (fieldType == Field.Type.DATE) {
            return "esriFieldTypeDate"
        } else if (fieldType == Field.Type.GEOMETRY) {
            return "esriFieldTypeGeometry"
        } else if (fieldType == Field.Type.OID) {
            return "esriFieldTypeOID"
        } else if (fieldType == Field.Type.BLOB) {
            return "esriFieldTypeBlob"
        } else if (fieldType == Field.Type.GLOBALID) {
            return "esriFieldTypeGlobalID"
        } else if (fieldType == Field.Type.RASTER) {
            return "esriFieldTypeRaster"
        } else if (fieldType == Field.Type.GUID) {
            return "esriFieldTypeGUID"
        } else if (fieldType == Field.Type.XML) {
            return "esriFieldTypeXML"
        }
        AppLog.logFatal("Undefined ESRI field type, falling back to string... $fieldType")
        return "esriFieldTypeString"
    }

    /**
     * Starts from the point value, so any unlisted geometry type is logged and reported as a
     * point.
     */
    private fun geometryTypeToEsri(geometryType: GeometryType): String {
        var esriGeomType = "esriGeometryPoint"
        if (geometryType == GeometryType.POINT) {
            esriGeomType = "esriGeometryPoint"
        } else if (geometryType == GeometryType.POLYLINE) {
            esriGeomType = "esriGeometryPolyline"
        } else if (geometryType == GeometryType.POLYGON) {
            esriGeomType = "esriGeometryPolygon"
        } else if (geometryType == GeometryType.MULTIPOINT) {
            esriGeomType = "esriGeometryMultipoint"
        } else if (geometryType == GeometryType.ENVELOPE) {
            esriGeomType = "esriGeometryEnvelope"
        } else {
            AppLog.logFatal("Undefined ESRI geometry type, falling back to point... $geometryType")
        }
        return esriGeomType
    }

    /**
     * Builds one layer definition from a loaded table. The caller must load the table first,
     * because fields and layerInfo are read directly.
     */
    private fun toLayerDefinition(url: String, table: GeodatabaseFeatureTable): FeatureLayerDefinitionJson {
        val layerDefinition = FeatureLayerDefinitionJson()
        val esriFields = table.fields
        layerDefinition.setFields(toJsonFields(esriFields))
        layerDefinition.setHasAttachments(table.hasAttachments())
        layerDefinition.setFeatureLayerUrl(url)
        val geometryType = table.geometryType
        layerDefinition.geometryType = geometryTypeToEsri(geometryType)
        val layerInfo: ArcGISFeatureLayerInfo = table.layerInfo
        layerDefinition.setDrawingInfoJson(null) // This is used for the colors and symbology
        // NaN means the scale is unset, and it is stored as 0.0. Any other value passes through
        // unchanged.
        layerDefinition.setMaxScale(if (java.lang.Double.isNaN(layerInfo.maxScale)) 0.0 else layerInfo.maxScale)
        layerDefinition.setMinScale(if (java.lang.Double.isNaN(layerInfo.minScale)) 0.0 else layerInfo.minScale)
        layerDefinition.displayField = layerInfo.displayFieldName
        layerDefinition.setName(layerInfo.serviceLayerName)
        val defaultSubtypeCode = layerInfo.defaultSubtypeCode
        // A subtype code of 2 is stored as "2". A missing code stays null.
        layerDefinition.setDefaultSubtypeCode(if (defaultSubtypeCode != null) defaultSubtypeCode.toString() else null)
        layerDefinition.setSubtypeField(layerInfo.subtypeField)
        layerDefinition.setSubtypes(subtypesToJson(layerInfo.featureSubtypes))
        return layerDefinition
    }

    override fun createManager(): GeodatabaseCache<*, *, *, *> {
        return ArcGisOfflineGeodatabaseManager()
    }

    /**
     * deleteExisting is passed to all three store calls. When several geodatabases match the URL,
     * only the first one the iterator returns is used.
     */
    override fun refreshUrl(url: String, deleteExisting: Boolean) {
        val matchingGeodatabases = getGeodatabases(url)
        if (matchingGeodatabases.isNotEmpty()) {
            val geodatabase = matchingGeodatabases.iterator().next()
            // Blocks until the geodatabase loads, because the list of its tables is read next.
            if (geodatabase.loadStatus != LoadStatus.LOADED) MapUtils.loadSynchronously(geodatabase)
            // LinkedHashSet keeps the layers in table order and drops duplicates by equality.
            val layers: MutableSet<FeatureLayerDefinitionJson> = LinkedHashSet()
            val layerUrls: MutableList<String> = ArrayList()
            val tables = geodatabase.geodatabaseFeatureTables
            for (table in tables) {
                MapUtils.loadSynchronously(table)
                // A URL ".../FeatureServer" with service layer id 2 gives ".../FeatureServer/2".
                // This matches the layer's REST address.
                val layerUrl = "$url/" + table.serviceLayerId
                layerUrls.add(layerUrl)
                layers.add(toLayerDefinition(layerUrl, table))
            }
            // Field definitions and coded domain values for these layer URLs are deleted before
            // the new layers are saved.
            FormDefinitionStore.deleteFieldDefinitionsForFeatureLayers(deleteExisting, layerUrls)
            FormDefinitionStore.deleteCodedDomainValuesForFeatureLayers(deleteExisting, layerUrls)
            FormDefinitionStore.saveFeatureLayers(deleteExisting, layers)
        } else {
            // With no match, only a log entry is written and the store is left unchanged.
            AppLog.logFatal("Failed to find offline geodatabase for URL: $url")
        }
    }

    /* (non-Javadoc)
     * @see com.welvavex.util.arcgis.GeodatabaseCache#createGeodatabase(java.io.File)
     */
    @Throws(FileNotFoundException::class)
    override fun createGeodatabase(f: File): Geodatabase {
        // Blocks until loading ends, so callers get a geodatabase that has already been loaded.
        val geodatabase = Geodatabase(f.absolutePath)
        AppLog.logDebug("Loading geodatabase: " + f.absolutePath)
        MapUtils.loadSynchronously(geodatabase)
        AppLog.logInfo("Loaded geodatabase: " + f.absolutePath)
        return geodatabase
    }

    /**
     * Wraps the whole geodatabase, not a single feature table, despite the method name.
     */
    override fun createTable(geodatabases: Geodatabase): GeodatabaseWrapper {
        return GeodatabaseWrapper(geodatabases)
    }
}
