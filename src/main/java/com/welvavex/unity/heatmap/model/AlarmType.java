package com.welvavex.unity.heatmap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.model.common.AbstractModel;

/**
 * Model Class for the AlarmType
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmType extends AbstractModel {

}
