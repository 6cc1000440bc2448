/*
 * Pairs each of the three status constants with a badge color resource and small and large status
 * drawables, all held as Android resource IDs in the constructor order color, icon, largeIcon.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.R

/**
 * Enum for Cityworks Inspection Status with mapped assets(drawable and color).
 */
enum class CityworksInspectionStatusAssets(val color: Int,val icon: Int, val largeIcon: Int) {
    NotStarted(R.color.asset_badge_not_started, R.drawable.asset_status_not_started, R.drawable.asset_status_large_not_started),
    InProgress(R.color.asset_badge_in_progress,  R.drawable.asset_status_in_progress, R.drawable.asset_status_large_in_progress),
    Completed(R.color.asset_badge_complete, R.drawable.asset_status_completed, R.drawable.asset_status_large_complete)
}
