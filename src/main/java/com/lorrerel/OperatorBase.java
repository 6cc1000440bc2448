package com.lorrerel;

/**
 * Package-private abstract layer over Operator that declares no members of its own.
 */
abstract class OperatorBase extends Operator{

}
