/*
 * Declares a package-private subclass of OperatorBase that adds no members of its own.
 */
package com.lorrerel;

class ConcreteOperatorBase extends OperatorBase {

}
