/*
 * Supplies the sort choices for the form list and turns each one into a comparator over
 * FormListDisplayItem. A caller picks a SortOption, gets its comparator from comparatorFor, and
 * builds the dropdown entries from toDisplayItems with that option marked. Every comparator
 * handles direction by swapping its two arguments before comparing. All of them except the
 * display-field one break ties on line1.
 */
package com.welvavex.unity.compose.content.formlist

import com.welvavex.unity.compose.FormListLabels
import com.welvavex.unity.compose.content.dropdownpopup.DropdownPopupDisplayItem

class FormListSorting {

    /**
     * Each sort key has two constants that differ only in isAscending, which comparatorFor passes
     * on.
     */
    enum class SortOption(
        val label: String,
        val isAscending: Boolean
    ) {
        DISPLAY_FIELD_ASCENDING(FormListLabels.sortDisplayFieldAscending, true),
        DISPLAY_FIELD_DESCENDING(FormListLabels.sortDisplayFieldDescending, false),
        LAST_UPDATED_ASCENDING(FormListLabels.sortLastUpdatedAscending, true),
        LAST_UPDATED_DESCENDING(FormListLabels.sortLastUpdatedDescending, false),
        DISTANCE_ASCENDING(FormListLabels.sortDistanceAscending, true),
        DISTANCE_DESCENDING(FormListLabels.sortDistanceDescending, false),
        TYPE_ASCENDING(FormListLabels.sortTypeAscending, true),
        TYPE_DESCENDING(FormListLabels.sortTypeDescending, false);

        companion object {
            fun getDefaultOption() = DISPLAY_FIELD_ASCENDING
        }
    }

    /**
     * Compares line1 directly and needs no tie-break, since line1 is itself the key.
     */
    private fun displayFieldComparator(isAscending: Boolean): Comparator<FormListDisplayItem> =
        Comparator { a, b ->
            val (lhs, rhs) = if (isAscending) a to b else b to a
            when {
                lhs == null && rhs == null -> 0
                lhs == null -> -1
                else -> lhs.line1.compareTo(rhs.line1)
            }
        }

    private fun distanceComparator(isAscending: Boolean): Comparator<FormListDisplayItem> =
        Comparator { a, b ->
            val (lhs, rhs) = if (isAscending) a to b else b to a
            val baseResult = when {
                lhs == null && rhs == null -> 0
                lhs == null -> -1
                else -> lhs.distance.compareTo(rhs.distance)
            }
            // Uses the swapped pair, so in a descending sort tied items are also ordered by line1
            // in reverse.
            tieBreak(baseResult, lhs, rhs)
        }

    private fun lastUpdatedComparator(isAscending: Boolean): Comparator<FormListDisplayItem> =
        Comparator { a, b ->
            val (lhs, rhs) = if (isAscending) a to b else b to a
            val baseResult = when {
                lhs == null && rhs == null -> 0
                lhs == null -> -1
                else -> lhs.lastUpdatedDate.compareTo(rhs.lastUpdatedDate)
            }
            tieBreak(baseResult, lhs, rhs)
        }

    // Equal primary keys fall back to ordering by the display field.
    private fun tieBreak(
        baseResult: Int,
        lhs: FormListDisplayItem,
        rhs: FormListDisplayItem
    ): Int = if (baseResult == 0) lhs.line1.compareTo(rhs.line1) else baseResult

    private fun typeComparator(isAscending: Boolean): Comparator<FormListDisplayItem> =
        Comparator { a, b ->
            val (lhs, rhs) = if (isAscending) a to b else b to a
            val baseResult = when {
                lhs == null && rhs == null -> 0
                lhs == null -> -1
                else -> lhs.type.compareTo(rhs.type)
            }
            tieBreak(baseResult, lhs, rhs)
        }

    /**
     * This is an exhaustive when over the enum, so a new constant won't compile until it is mapped
     * here.
     */
    fun comparatorFor(sortOption: SortOption): Comparator<FormListDisplayItem> = when (sortOption) {
        SortOption.DISPLAY_FIELD_ASCENDING, SortOption.DISPLAY_FIELD_DESCENDING ->
            displayFieldComparator(sortOption.isAscending)
        SortOption.LAST_UPDATED_ASCENDING, SortOption.LAST_UPDATED_DESCENDING ->
            lastUpdatedComparator(sortOption.isAscending)
        SortOption.DISTANCE_ASCENDING, SortOption.DISTANCE_DESCENDING ->
            distanceComparator(sortOption.isAscending)
        SortOption.TYPE_ASCENDING, SortOption.TYPE_DESCENDING ->
            typeComparator(sortOption.isAscending)
    }

    fun toDisplayItems(selectedSortOption: SortOption): List<DropdownPopupDisplayItem> {
        return SortOption.values().map { sortOption ->
            val isSelected = sortOption.label == selectedSortOption.label
            // Every entry gets queryId 0, so the title is what tells the entries apart.
            DropdownPopupDisplayItem(
                initialTitle = sortOption.label,
                queryId = 0,
                isSelectedInitially = isSelected
            )
        }
    }
}
