package com.lorrerel;

/**
 * Public abstract subtype of Operator adding no members; instances exist only through subclasses.
 */
public abstract class SpatialOperator extends Operator {

}
