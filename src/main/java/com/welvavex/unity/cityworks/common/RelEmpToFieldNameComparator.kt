/*
 * Orders RelEmpToField entries by employee name ascending, using compareValues, which puts null
 * names first.
 */
package com.welvavex.unity.cityworks.common

import com.welvavex.cityworks.api.models.relates.RelEmpToField
import java.util.Comparator

class RelEmpToFieldNameComparator : Comparator<RelEmpToField> {
  override fun compare(o1: RelEmpToField, o2: RelEmpToField): Int = compareValues(o1.employeeName, o2.employeeName)
}
