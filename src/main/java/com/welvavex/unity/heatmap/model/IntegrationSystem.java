package com.welvavex.unity.heatmap.model;

import com.welvavex.common.model.common.AbstractModel;

/**
 * Model class for IntegrationSystem
 * 
 */
public class IntegrationSystem extends AbstractModel {
}
