package com.welvavex.common.json;

import com.welvavex.common.util.DataValidationException;

/**
 * A data object exchanged as JSON with the server: it names its data type and checks its own
 * content.
 */
public interface IJsonObject {

    /**
     * The kinds of JSON data objects.
     */
    enum JsonDataType {
        UNKNOWN,
        ACTION,
        ARCGIS_DOCUMENT_INFO,
        ARCGIS_EXTENT,
        ARCGIS_FEATURE_LAYER_DEF,
        ARCGIS_SPATIAL_REFERENCE,
        ARCGIS_TILED_LAYER_DEF,
        ARTIFACT,
        ATTRIBUTE_DEFINITION,
        ATTRIBUTE_DISPLAY_GROUP,
        CATEGORY,
        CATEGORY_VALUE,
        DOMAIN,
        DOMAIN_ITEM,
        DOMAIN_ITEM_CLASSIFICATION,
        ESRI_ERROR,
        ESRI_FEATURE,
        ESRI_FEATURE_QUERY,
        FORM,
        FORM_DEFINITION,
        GLOBAL_PARAMETER,
        LEAK_ALERTS_PULL_RESPONSE,
        LOCATION_TRACKING_RESPONSE,
        MAP_LAYER,
        MAP_LAYER_SELECTOR,
        MODULE,
        MODULE_ICON,
        POSITIONING_CONFIG,
        PULL_REQUEST_ITEM,
        PULL_RESPONSE,
        PUSH_REQUEST,
        PUSH_RESPONSE,
        RELATIONSHIP,
        SCRIPT,
        SCRIPT_CHAIN,
        STATUS_STAGE,
        USER,
        USER_GROUP,
        WORKFLOW,
        WORK_ORDER,
        WORK_ORDER_STATUS,
        WORK_ORDER_TYPE
    }

    JsonDataType getJsonDataType();

    /**
     * @throws DataValidationException when required content is missing
     */
    void validate() throws DataValidationException;
}
