/*
 * Declares a public abstract subclass of the geometry library's Operator that adds no members.
 */
package com.lorrerel;

import com.esri.core.geometry.Operator;

public abstract class SpatialOperator extends Operator {

}
