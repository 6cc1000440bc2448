/*
 * Adapts FormManager for breadcrumbs by answering every form callback with nothing. The empty
 * overrides ignore whatever screen, bundle, overflow or field update they receive. The two
 * geometry hooks give back null. Only getDomainItemId does real work: it exposes the inherited
 * domainItemId as a Long.
 */
package com.welvavex.unity.forms

import android.os.Bundle
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.model.forms.AttributeDefinition

// Form manager for breadcrumbs: the form callbacks do nothing and geometry lookups return null.
class BreadcrumbFormManager : FormManager<Any>() {
  fun getDomainItemId() = domainItemId.toLong()

  override fun closeWorkOrderScreen() {

  }

  override fun refreshPage() {

  }

  override fun setFieldValueGeometry(
    attribute: AttributeDefinition,
    metaData: BasePositionMetaData,
    geometry: MapGeometry
  ): CustomFieldData? {
    // With null returned, no field data is built from the geometry, so any caller has to handle
    // the missing result.
    return null
  }

  override fun launchViewWithBundle(extras: Bundle) {

  }

  override fun showFormDetail(featureDetail: FeatureDetail, readOnly: Boolean) {

  }

  override fun toPointGeometry(geometry: MapGeometry): MapGeometry? {
    return null
  }

  override fun showOverflowItems(overFlowItems: MutableList<BaseOverFlowTextItem>?, statusId: Long) {

  }

  override fun flushPendingChanges() {

  }

  override fun onScriptStarted() {

  }

  override fun applyValueChange(valueChanged: Boolean) {

  }

  override fun applyFieldUpdate(attributeEntry: CustomFieldData?) {

  }

}
