/*
 * Turns a child record's values into formatted summary lines for display under a parent attribute,
 * with one line for each summary child attribute that yields text. buildDisplayValues picks the
 * format and applies the three-entry cap, while appendDisplayValue resolves and formats each
 * value.
 */
package com.welvavex.unity.forms.attributetype

import com.welvavex.cityworks.api.json.CostAssetJson
import com.welvavex.unity.StringResources
import com.welvavex.unity.model.common.ChildAttributeData
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.util.getStringFormatted
import kotlinx.serialization.json.Json
import java.io.Serializable

/** Reads cost asset values; fields the app does not know are skipped. */
private val costAssetFormat = Json { ignoreUnknownKeys = true }

fun TypeJson.buildDisplayValues(
    parentAttr: AttributeDefinition?,
    childAttributeData: ChildAttributeData
): List<String> {
    val results = ArrayList<String>()
    val summaryChildren = getSummaryChildren(parentAttr)
    // Index 0 takes the first-entry format even when that child adds no line, so the first visible
    // line may use the regular format.
    for ((index, childAttr) in summaryChildren.withIndex()) {
        appendDisplayValue(
            childAttr,
            childAttributeData,
            if (index == 0) StringResources.firstSummaryFieldFormat else StringResources.summaryFieldFormat,
            results
        )
        // Without configured summary fields only the first three children are shown
        if (parentAttr != null && parentAttr.configObject == null && index == 2) break
        // The cap counts children, not added lines. With five children, an empty second value and
        // no summary fields configured, indices 0 to 2 are visited and two lines result. A null
        // parentAttr means no cap.
        if (parentAttr != null && parentAttr.configObject != null && parentAttr.configObject?.summaryDisplayFields == null && index == 2) break
    }
    return results
}

private fun appendDisplayValue(
    attributeDef: AttributeDefinition,
    childAttributeData: ChildAttributeData,
    formatType: Int,
    results: MutableList<String>
) {
    val value = childAttributeData.values[attributeDef.columnName]
    val displayText = attributeDef.baseAbstractType.getDisplayText(attributeDef, value as Serializable?)
    // Cost asset columns hold JSON text and are shown as entity type and uid, so a uid of 42 gives
    // "<type> #42". Non-string values add nothing.
    if (attributeDef.columnName.contains("_cost_asset")) {
        (value as? String)?.let { valueString ->
            try {
                val costAsset = costAssetFormat.decodeFromString(CostAssetJson.serializer(), valueString)
                results.add(getStringFormatted(formatType, attributeDef.aliasName, "${costAsset.entityType} #${costAsset.entityUid}"))
            } catch (e: Exception) {
                // Values that cannot be parsed are left out of the summary
            }
        }
    } else if (!displayText.isNullOrEmpty()) {
        results.add(getStringFormatted(formatType, attributeDef.aliasName, displayText))
    }
}
