/*
 * Model type extending AbstractModel with no members of its own.
 */
package com.welvavex.unity.heatmap.model;

import com.welvavex.common.model.common.AbstractModel;

public class AlarmCertainty extends AbstractModel {
}
