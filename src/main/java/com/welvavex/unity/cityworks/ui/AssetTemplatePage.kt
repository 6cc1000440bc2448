/*
 * Names the steps of the template picker, from asset group down to template.
 */
package com.welvavex.unity.cityworks.ui

enum class AssetTemplatePage(private val page: Int) {
    ASSET_GROUP(0), ASSET_TYPE(1), TEMPLATE(2), FILTERED_TEMPLATE(3)
}
