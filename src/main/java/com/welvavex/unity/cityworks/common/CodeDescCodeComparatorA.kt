/*
 * Orders CodeDesc items by code ascending; compareValues puts null codes first.
 */
package com.welvavex.unity.cityworks.common

import com.welvavex.cityworks.api.models.CodeDesc
import java.util.Comparator

class CodeDescCodeComparatorA : Comparator<CodeDesc> {
  override fun compare(o1: CodeDesc, o2: CodeDesc): Int = compareValues(o1.code, o2.code)
}
