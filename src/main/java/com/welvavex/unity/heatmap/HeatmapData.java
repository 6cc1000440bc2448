/*
 * Holds heatmap points together with integer max and min bounds.
 */
package com.welvavex.unity.heatmap;

import java.util.Collection;

public class HeatmapData {
    public int max;
    public int min;
    public Collection<HeatmapPoint> data;
}
