package com.welvavex.unity.heatmap.model;

import com.welvavex.common.model.common.AbstractModel;

/**
 * Model class for the AlarmThresholdType
 * 
 */
public class AlarmThresholdType extends AbstractModel {

}
