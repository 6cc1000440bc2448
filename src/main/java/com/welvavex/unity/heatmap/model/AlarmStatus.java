package com.welvavex.unity.heatmap.model;

import com.welvavex.common.model.common.AbstractModel;

/**
 * Model class for AlarmStatus
 * 
 */
public class AlarmStatus extends AbstractModel {

}
