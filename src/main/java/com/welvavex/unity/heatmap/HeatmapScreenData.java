/*
 * Subtype of HeatmapData that adds no fields or behaviour.
 */
package com.welvavex.unity.heatmap;

public class HeatmapScreenData extends HeatmapData {
}
