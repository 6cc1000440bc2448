/*
 * Declares a package-private abstract subclass of the geometry library's Operator with no members.
 */
package com.lorrerel;

import com.esri.core.geometry.Operator;

abstract class OperatorBase extends Operator{

}
