/*
 * Defines two live-readings display modes, each holding a label string.
 */
package com.welvavex.unity.ui.rtu.livereadings.ui

import com.welvavex.unity.R
import com.welvavex.unity.util.getString

enum class LiveReadingsMode(private val label: String) {
    /**
     * Each label is computed once, when the enum class is first initialized.
     */
    SummaryView(getString(R.string.live_readings_summary_view)),
    TableView(getString(R.string.live_readings_text_view));

    fun getLabel(): String {
        return label
    }
}
