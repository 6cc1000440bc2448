package com.welvavex.unity.heatmap;

/**
 * One point of {@link HeatmapData#data}. Nothing reads a point's members yet, so it holds none.
 */
public class HeatmapPoint {
}
