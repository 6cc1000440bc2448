package com.welvavex.unity.heatmap.model;

import com.welvavex.common.model.common.AbstractModel;

/**
 * Model class for AlarmPriority
 * 
 */
public class AlarmPriority extends AbstractModel {
}
