/*
 * Defines one top-level category row of an expandable list, which holds its sub-category rows and
 * an optional map layer.
 */
package com.welvavex.unity.data

import com.welvavex.unity.model.common.MapLayer

data class ExpandableListCategoryItem(
    val categoryId: Int = 0,
    val categoryName: String? = null,
    var isChecked: Boolean = false,
    val allowSelect: Boolean = false,
    var subCategory: List<ExpandableListSubCategoryItem> = listOf(),
    val assetMapLayer: MapLayer? = null)
