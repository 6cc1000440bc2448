package com.welvavex.unity.forms

import java.io.Serializable
import annotations.ExposedApi

/**
 * Utility functions around CustomFieldData.
 */
class CustomFieldDataUtil {

    companion object {
        enum class Result {
            NO_DEFAULT, DEFAULT_AND_VALUE_CHANGED, DEFAULT_AND_VALUE_UNCHANGED;
        }

        /**
         * Finds the default spinner values and applies them to the custom field data.
         * @param publish whether a multi-select value change is published.
         * @return whether a default value is present, and if so, whether the value changed.
         */
        @JvmStatic
        @ExposedApi
        fun evaluateDefaults(customFieldData: CustomFieldData, spinnerItems: List<CustomFieldSpinnerItem>,
                             publish: Boolean): Result {
            // Every item flagged as a default is collected in list order. An empty spinnerItems
            // list ends in NO_DEFAULT.
            val defaultItems = ArrayList<CustomFieldSpinnerItem>()
            for (item in spinnerItems) {
                if (item.isDefaultValue()) {
                    defaultItems.add(item)
                }
            }

            if (!defaultItems.isEmpty()) {
                val changed: Boolean
                // Multi-select fields take all defaults as one list, and only this path uses
                // publish. Single-select fields take the first default and ignore any others.
                if (customFieldData.multiSelect) {
                    val array: MutableList<Serializable> = ArrayList(defaultItems.size)
                    for (item in defaultItems) {
                        array.add(item.getValue())
                    }
                    changed = customFieldData.setValueAndNotify(ArrayList(array), publish)
                } else {
                    val item = defaultItems.first()
                    changed = customFieldData.setValue(item.getValue())
                }

                // The result follows the setter's own report of a change. Applying the same
                // default twice gives DEFAULT_AND_VALUE_UNCHANGED the second time.
                return if (changed) {
                    Result.DEFAULT_AND_VALUE_CHANGED
                } else {
                    Result.DEFAULT_AND_VALUE_UNCHANGED
                }
            }

            return Result.NO_DEFAULT
        }
    }
}
