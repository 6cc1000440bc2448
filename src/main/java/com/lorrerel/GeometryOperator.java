/*
 * Declares a package-private subclass of OperatorImpl that adds no members of its own.
 */
package com.lorrerel;

class GeometryOperator extends OperatorImpl {

}
