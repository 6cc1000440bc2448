/*
 * Maps every FieldType to the view object that renders it. The whole table is built once, when the
 * companion object is first initialized, and createView then answers by lookup. buildView chooses
 * the view class for each type, and several types share a class. Entries returned without a
 * constructor call are single objects shared by those types. Because the table is filled eagerly,
 * a type with no branch fails class initialization on first use rather than failing inside
 * createView.
 */
package com.welvavex.unity.forms.attributetype

import com.welvavex.unity.model.forms.FieldType

class AndroidTypeFactory : TypeViewFactory<AndroidTypeView<*>>() {
    public override fun createView(field: FieldType): AndroidTypeView<*> {
        // Returns the instance stored at initialization, so repeated calls for the same field type
        // give the same view rather than a new one. The non-null assertion holds because init
        // stored an entry for each enum value.
        return viewsByType[field]!!
    }

    companion object {
        /**
         * Keyed by every FieldType value, written only during init and read afterwards.
         */
        private val viewsByType = HashMap<FieldType, AndroidTypeView<*>>()

        init {
            for (field in FieldType.values()) {
                // buildView is called once per enum value, so types mapped to the same class, such
                // as FieldTypeString and Unknown, still get separate instances unless the branch
                // returns an object.
                viewsByType[field] = buildView(field)
            }
        }

        private fun buildView(field: FieldType): AndroidTypeView<*> {
            when (field) {
                FieldType.FieldTypeString -> {
                    return AndroidTypeViewString()
                }
                FieldType.FieldTypeCityworksTasks -> {
                    return AndroidTypeViewCityworksTask()
                }
                FieldType.CODED_VALUE -> {
                    return AndroidTypeViewCodedValue()
                }
                FieldType.FieldTypeBoolean -> {
                    return AndroidTypeViewBoolean()
                }
                FieldType.FieldTypeInteger -> {
                    return AndroidTypeViewInteger<TypeInteger>()
                }
                FieldType.FieldTypeUser -> {
                    return AndroidTypeViewUser
                }
                FieldType.FieldTypeDouble -> {
                    return AndroidTypeViewDouble()
                }
                FieldType.FieldTypeBarcode -> {
                    return AndroidTypeViewBarcode()
                }
                FieldType.FieldTypeDate -> {
                    return AndroidTypeViewDate()
                }
                FieldType.FieldTypeGeometry -> {
                    return AndroidTypeViewGeometry()
                }
                FieldType.FieldTypeAltitude -> {
                    return AndroidTypeViewAltitude
                }
                FieldType.FieldTypeHorizontalAccuracy -> {
                    return AndroidTypeViewHorizontalAccuracy
                }
                FieldType.FieldTypeVerticalAccuracy -> {
                    return AndroidTypeViewVerticalAccuracy
                }
                FieldType.FieldTypeSignature -> {
                    return AndroidTypeViewSignature()
                }
                FieldType.FieldTypePhotos -> {
                    return AndroidTypeViewAttachments()
                }
                FieldType.FieldTypeTimestampSignature -> {
                    return AndroidTypeViewTimestampSignature()
                }
                FieldType.FieldTypePositionMetaData -> {
                    return AndroidTypeViewPositionMetaData()
                }
                FieldType.FieldTypeAssets -> {
                    return AndroidTypeViewAssets()
                }
                // Child work orders and domain items are rendered by the same domain item view.
                FieldType.FieldTypeChildWorkOrders, FieldType.FieldTypeDomainItems -> {
                    return AndroidTypeViewDomainItems()
                }
                FieldType.FieldTypeForms -> {
                    return AndroidTypeViewForms()
                }
                FieldType.FieldTypeIsolateNetwork -> {
                    return AndroidTypeViewIsolateNetwork()
                }
                FieldType.FieldTypeJson -> {
                    return AndroidTypeViewJson()
                }
                FieldType.FieldTypeFormList -> {
                    return AndroidTypeViewFormList()
                }
                FieldType.FieldTypeHistoricFormList -> {
                    return AndroidTypeViewHistoricalFormList()
                }
                // REST service fields share the JavaScript view.
                FieldType.FieldTypeRestService, FieldType.FieldTypeJavaScript -> {
                    return AndroidTypeViewJavaScript()
                }
                // Unknown and, below, FieldTypeSignatures fall back to the plain string view.
                FieldType.Unknown -> {
                    return AndroidTypeViewString()
                }
                FieldType.FieldTypeSignatures -> {
                    return AndroidTypeViewString()
                }
                // Both array types reuse the coded value view.
                FieldType.FieldTypeIntegerArray, FieldType.FieldTypeStringArray -> {
                    return AndroidTypeViewCodedValue()
                }
                // FieldTypeWebView is rendered by the Telog measurements view.
                FieldType.FieldTypeWebView, FieldType.FieldTypeTelogMeasurements -> {
                    return AndroidTypeViewTelogMeasurements()
                }
                FieldType.FieldTypeTelogAlarms -> {
                    return AndroidTypeViewTelogAlarms()
                }
                else -> throw RuntimeException("Unexpected field type in AndroidTypeFactory: $field")
            }
        }
    }
}
