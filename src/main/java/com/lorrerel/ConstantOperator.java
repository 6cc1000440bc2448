/*
 * Declares a public abstract subclass of the geometry library's Operator, adding no members.
 */
package com.lorrerel;

import com.esri.core.geometry.Operator;

public abstract class ConstantOperator extends Operator {

}
